package com.torsavio.module.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.bralevex.library.baselibrary.constants.RouterConstant
import com.fenrano.api.SessionManager
import com.talrivan.driver.waitFor
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stand.`in`.StandInServer

/**
 * Sign-in from /login/mobile against the stand-in server, through the clients and container that
 * MarsApplication builds at start. One server for the class: the sign-in API is built once, on the
 * first server it is pointed at.
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    companion object {
        /**
         * Built when the class loads, on port 0 (any free port), and shared by every test here, so
         * each test signs in with its own number to keep codesSentTo to a single code.
         */
        val server: StandInServer = StandInServer(0, """
            POST app-bff/v1/login = {"uid":"7","token":"t7","driverNo":"D7","auditStatus":1}
            GET app-bff/v1/auditResult = {"status":1}
        """.trimIndent()).start()

        /** Read by MarsApplication's start (EnvConfig), which builds the clients and Koin's container. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheServer() {
            // Must be set before any test's application is created, because the app reads
            // driver.server only at its start.
            System.setProperty("driver.server", server.url())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * Robolectric creates a fresh application for each test, so this is fetched per test instance
     * rather than kept in the companion.
     */
    private val app = RuntimeEnvironment.getApplication()

    private fun submit(activity: Activity, field: Int, text: String, button: Int) {
        activity.findViewById<EditText>(field).setText(text)
        activity.findViewById<Button>(button).performClick()
    }

    private fun nextActivity(activity: Activity): Intent? {
        // The next screen may start only after the server replies off the main thread, so this
        // polls; peek leaves the intent in place for nextStartedActivity to take.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    private fun codeScreen(mobile: String): Activity {
        val mobileScreen = Robolectric.buildActivity(InputMobileActivity::class.java).setup().get()
        submit(mobileScreen, R.id.et_mobile, mobile, R.id.btn_next)
        val intent = nextActivity(mobileScreen)!!
        assertEquals(LoginActivity::class.java.name, intent.component?.className)
        assertEquals(mobile, intent.getStringExtra(RouterConstant.LOGIN.EXTRA_MOBILE))
        // The recorded intent is replayed so LoginActivity gets the mobile extra that the mobile
        // screen put in it.
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    @Test
    fun theCodeSentToTheNumberSignsTheDriverInAndOpensTheScreenSplashsRulePicks() {
        val codeScreen = codeScreen("13800000001")
        // single() also checks that exactly one code went to this number, which the distinct
        // numbers across tests keep true.
        submit(codeScreen, R.id.et_code, server.codesSentTo("13800000001").single(), R.id.btn_login)

        // auditStatus 1 (processing): registration, as SplashActivity decides.
        assertEquals(RegisterActivity::class.java.name, nextActivity(codeScreen)?.component?.className)
        assertTrue(SessionManager.getInstance().isLogin)
        assertEquals("D7", SessionManager.getInstance().user.driverNo)
    }

    @Test
    fun anEmptyOrMalformedNumberIsRefusedWithAToastAndNoCodeIsAsked() {
        // Counted first because the server is shared: an unchanged count afterwards means neither
        // check asked for a code.
        val requests = server.requests().size
        val mobileScreen = Robolectric.buildActivity(InputMobileActivity::class.java).setup().get()

        // Only spaces count as empty and give the hint toast; the seven digits further down count
        // as malformed.
        submit(mobileScreen, R.id.et_mobile, "  ", R.id.btn_next)
        assertEquals(app.getString(R.string.login_mobile_hint), ShadowToast.getTextOfLatestToast())
        submit(mobileScreen, R.id.et_mobile, "1380000", R.id.btn_next)
        assertEquals(app.getString(R.string.login_mobile_invalid), ShadowToast.getTextOfLatestToast())

        // Lets any posted work run, so a late request or screen start would show up in the checks
        // below.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(mobileScreen).peekNextStartedActivity())
        assertEquals(requests, server.requests().size)
    }

    @Test
    fun aCodeThatWasNotSentToTheNumberIsRefused() {
        val codeScreen = codeScreen("13800000002")
        // Appending a digit gives a code that surely differs from the one sent.
        submit(codeScreen, R.id.et_code, server.codesSentTo("13800000002").single() + "0", R.id.btn_login)

        // The toast follows the server's reply, so it is waited for.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast())
        assertFalse(SessionManager.getInstance().isLogin)
        assertNull(shadowOf(codeScreen).peekNextStartedActivity())
    }

    @Test
    fun aSignedInDriverMovesToANewNumberWithTheCodeSentToIt() {
        val updateScreen = Robolectric.buildActivity(UpdateMobileActivity::class.java).setup().get()
        updateScreen.findViewById<Button>(R.id.btn_update).performClick()
        val intent = nextActivity(updateScreen)!!
        val newNumberScreen = Robolectric.buildActivity(InputNewMobileActivity::class.java, intent).setup().get()
        submit(newNumberScreen, R.id.et_mobile, "13900000003", R.id.btn_next)
        val codeIntent = nextActivity(newNumberScreen)!!
        // This extra makes LoginActivity change the signed-in driver's number rather than sign in.
        assertTrue(codeIntent.getBooleanExtra(RouterConstant.LOGIN.EXTRA_IS_UPDATE_MOBILE, false))
        val codeScreen = Robolectric.buildActivity(LoginActivity::class.java, codeIntent).setup().get()
        submit(codeScreen, R.id.et_code, server.codesSentTo("13900000003").single(), R.id.btn_login)

        waitFor { codeScreen.isFinishing }
        assertEquals("13900000003", SessionManager.getInstance().user.phone)
        assertEquals(app.getString(R.string.login_mobile_updated), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPermissionButtonSaysOnceItsPermissionIsGrantedAndTheLastOneGoesOn() {
        // Granted beforehand so the click finds the permission held and no system dialog is asked
        // for.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        val screen = Robolectric.buildActivity(LoginPermissionActivity::class.java).setup().get()
        val camera = screen.findViewById<Button>(R.id.btn_camera)

        camera.performClick()
        assertEquals(app.getString(R.string.login_permission_granted), camera.text.toString())
        assertFalse(camera.isEnabled)
        screen.findViewById<Button>(R.id.btn_next).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theRegisterScreenShowsTheAuditStatusOfTheDriver() {
        val screen = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        val status = screen.findViewById<TextView>(R.id.tv_audit_status)

        // The status arrives from GET auditResult ({"status":1}) after the screen opens, so it is
        // waited for.
        waitFor { status.text.isNotEmpty() }
        assertEquals(app.getString(R.string.login_audit_processing), status.text.toString())
    }
}
