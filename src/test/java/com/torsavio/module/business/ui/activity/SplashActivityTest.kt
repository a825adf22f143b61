package com.torsavio.module.business.ui.activity

import android.content.Intent
import android.os.Looper
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.entity.UserEntity.AuthStatus
import com.fenrano.api.SessionManager
import com.talrivan.driver.MarsApplication
import com.torsavio.module.login.InputMobileActivity
import com.torsavio.module.login.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The program's start: the manifest's application, then its launcher activity and the splash decision one second later. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Starts the launcher activity with the saved driver (none: logged out) and lets its timer fire. */
    private fun splashWith(driver: UserEntity?): SplashActivity {
        // The session persists between calls, including across the loop in the registration test,
        // so it is cleared first.
        SessionManager.get().clearUserData()
        driver?.let { SessionManager.get().saveUser(it) }
        // The launcher intent from the manifest, so the activity under test is the one the
        // manifest declares; r_url is the route to pass on.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtra("r_url", "points")
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // Idling alone does not reach the one-second decision, so the main looper is idled over
        // 1.5 s of real time.
        val end = System.currentTimeMillis() + 1500
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return splash
    }

    /**
     * Each call takes one intent off the application's queue.
     */
    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun aFreshStartLandsOnTheLoginScreen() {
        assertTrue(app is MarsApplication)
        val splash = splashWith(null)
        assertEquals(InputMobileActivity::class.java.name, nextStarted()?.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aDriverNotYetAuditedGoesToRegistration() {
        // Each status is checked in turn; splashWith clears the session so earlier ones do not
        // carry over.
        for (status in listOf(AuthStatus.AUTH_PROCESSING, AuthStatus.AUTH_FAIL, AuthStatus.NO_AUTH)) {
            val splash = splashWith(UserEntity().apply { uid = "d1"; token = "t1"; auditStatus = status.state })
            assertEquals(RegisterActivity::class.java.name, nextStarted()?.component?.className)
            assertTrue(splash.isFinishing)
        }
    }

    @Test
    fun anAuditedDriverOpensTheHomeScreenWithTheRoute() {
        val splash = splashWith(UserEntity().apply { uid = "d1"; token = "t1"; auditStatus = AuthStatus.AUTH_SUCCESS.state })
        val started = nextStarted()
        assertEquals(MainActivity::class.java.name, started?.component?.className)
        // The route extra must reach the home screen unchanged.
        assertEquals("points", started?.getStringExtra("r_url"))
        assertTrue(splash.isFinishing)
    }
}
