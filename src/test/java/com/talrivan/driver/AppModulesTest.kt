package com.talrivan.driver

import android.os.Looper
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.torsavio.module.business.R
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import androidx.activity.ComponentActivity
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.location.common.entity.VenusLocation
import com.dorrenor.demo.personmodule.model.BindAliPayModel
import com.fenrano.api.SessionManager
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.business.viewmodel.HandleWorkViewModel
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stand.`in`.StandInServer

/** The container AppModules declares, as MarsApplication starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AppModulesTest {

    companion object {
        /**
         * Each script line pairs a method and path with its answer: "=" gives the response data,
         * "!" a server error code and message, "%" an HTTP status. One server serves every test in
         * the class.
         */
        val server: StandInServer = StandInServer(0, """
            GET app-bff/v1/drivers/info = {"uid":"7","token":"t7","driverNo":"D7","carNo":"A1"}
            GET app-bff/v1/drivers/orders/current = null
            POST app-bff/v1/accounts/alipay/binding = {"bound":true}
        """.trimIndent()).start()

        /** Read by MarsApplication's start (EnvConfig), which builds the clients and starts Koin with AppModules. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheServer() {
            // This must be set before any test's application is created, because the clients are
            // built from it then.
            System.setProperty("driver.server", server.url())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: ComponentActivity

    @Before
    fun signIn() {
        // A fresh activity for each test is the owner that inject and viewModel resolve against.
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The uid and token match the drivers/info answer in the script.
        SessionManager.instance().saveUser(UserEntity().apply { uid = "7"; token = "t7"; carNo = "A1" })
    }

    @Test
    fun theLxApiSingleAnswersWithTheServersData() {
        // The delegate resolves lazily, on the first use of api.
        val api by activity.inject<LxApi>()
        // blockingGet waits on the test thread, so no looper idling is needed here.
        assertEquals("D7", api.getDriverInfo().blockingGet().data?.driverNo)
    }

    @Test
    fun theDriverGoesOnDutyAndOffDuty() {
        val work by activity.viewModel<HandleWorkViewModel>()
        // This location is set before beginWork because its coordinates are expected in the
        // cars/start body.
        SessionManager.instance().setLocation(VenusLocation().apply { longitude = 121.5; latitude = 31.25 })
        work.beginWork(activity, useTts = true)
        // beginWork answers asynchronously; waitFor runs the main looper until the result is
        // posted.
        waitFor { work.getTtsLiveData().value != null }
        assertEquals(true, work.getTtsLiveData().value)
        assertEquals(UserEntity.WorkStatus.ONLINE, SessionManager.instance().getWorkStatus())

        work.stopWork(activity)
        // Either signal ends the wait; the status assert below decides the outcome.
        waitFor { work.getStopWorkLiveData().value != null || SessionManager.instance().getWorkStatus() == UserEntity.WorkStatus.OFFLINE }
        assertEquals(UserEntity.WorkStatus.OFFLINE, SessionManager.instance().getWorkStatus())
        // Only the order and car calls are kept, and the body after " {" is cut off before
        // comparing. The current order is checked before cars/start.
        val requests = server.requests().filter { "/cars/" in it || "/orders/" in it }
        assertEquals(
            listOf("GET app-bff/v1/drivers/orders/current", "POST app-bff/v1/cars/start", "POST app-bff/v1/cars/stop"),
            requests.map { it.substringBefore(" {") })
        // requests[1] is the cars/start call.
        assertTrue(requests[1].contains("\"longitude\":121.5") && requests[1].contains("\"latitude\":31.25"))
    }

    @Test
    fun aDriverWithNoHealthReportIsSentToReportBeforeGoingOnDuty() {
        // A second server whose cars/start refuses with 102006.
        val refusing = StandInServer(0, """
            GET app-bff/v1/drivers/orders/current = null
            POST app-bff/v1/cars/start ! 102006 no health report today
        """.trimIndent()).start()
        try {
            // The application starts again, pointed at the refusing server.
            System.setProperty("driver.server", refusing.url())
            // The application is started again so that its clients and container point at the
            // refusing server.
            app.onCreate()
            // This is rerun so the new container builds the view model.
            signIn()
            val work by activity.viewModel<HandleWorkViewModel>()
            work.beginWork(activity)
            waitFor { work.getResultLiveData().value != null }
            assertEquals(102006, work.getResultLiveData().value?.code)
            // A refused start leaves the driver OFFLINE.
            assertEquals(UserEntity.WorkStatus.OFFLINE, SessionManager.instance().getWorkStatus())

            val prompt = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(app.getString(R.string.prompt_daily_health_report), prompt.findViewById<TextView>(android.R.id.message)?.text.toString())
            // openDebug must come before the click, so that the unknown route reports itself.
            ARouter.openDebug() // a lost route then shows its toast
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // The click's navigation runs only when the main looper is idled.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(ShadowToast.getTextOfLatestToast().contains("Path = [/covid/edit]"))
        } finally {
            // This restores the shared server for the next test's application start.
            System.setProperty("driver.server", server.url())
            refusing.stop()
        }
    }

    @Test
    fun anAlipayAccountIsBound() {
        val bind by activity.viewModel<BindAliPayModel>()
        bind.activity = activity
        bind.bindAliPayAccount("driver@example.com", "123456")
        waitFor { bind.bindResultLiveData.value != null }
        assertEquals(mapOf("bound" to true), bind.bindResultLiveData.value)
    }

    @Test
    fun aCodeCanBeSentAgainAfterTheScreenIsRecreatedDuringTheCountdown() {
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val bind by screen.get().viewModel<BindAliPayModel>()
        bind.activity = screen.get()
        bind.startCountdown()
        // A running countdown disables sending.
        assertFalse(bind.codeSendEnabled)

        // Rotated: the countdown ends with the old screen, the model lives on.
        screen.recreate()
        assertTrue(bind.codeSendEnabled)
    }
}
