package com.dorrenor.ordermodule

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.location.common.entity.VenusLocation
import com.dorrenor.ordermodule.OrderScreens.openStarted
import com.dorrenor.ordermodule.OrderScreens.slide
import com.dorrenor.ordermodule.OrderScreens.waitFor
import com.fenrano.api.SessionManager
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.business.ui.activity.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stand.`in`.StandInServer
import stand.`in`.StandInTcpServer

/** A new order pushed on the long connection, taken by an online driver through every step to the complete screen. */
@RunWith(RobolectricTestRunner::class)
class OrderFlowTest {
    companion object {
        val server: StandInServer = StandInServer(0, StandInServer.defaultDataSet()).start()
        /**
         * A second server for the long connection; its port is passed to the app below.
         */
        val tcp: StandInTcpServer = StandInTcpServer(0).start()

        /** Read by MarsApplication's start (EnvConfig), which builds the clients and the long connection. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheServer() {
            System.setProperty("driver.server", server.url())
            // Both properties must be set before the app starts, since its start builds the long
            // connection from them.
            System.setProperty("driver.tcp.port", tcp.port().toString())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            tcp.stop()
        }
    }

    private fun slideText(activity: Activity) = activity.findViewById<TextView>(com.dorrenor.widget.R.id.tv_option).text.toString()

    @Test
    fun aPushedOrderGoesThroughEveryStepToTheCompleteScreenWithTheFeesInFen() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION)
        SessionManager.get().saveUser(UserEntity().apply { uid = "10001"; token = "stand-in-token"; auditStatus = 2 })
        // Only an online driver is offered the pushed order.
        SessionManager.get().setOnlineStatus()
        SessionManager.get().setLocation(VenusLocation().apply { latitude = 30.2910; longitude = 120.2130 })
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The order is pushed only after the client has bound; a push sent earlier would reach no
        // one.
        waitFor { tcp.await(StandInTcpServer.BIND, 0) != null }
        tcp.push(-102, """{"orderNo":"O20001","driverNo":"10001","startAddr":"Station","endAddr":"Airport","orderStatus":1}""")
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var started: Intent? = null
        waitFor {
            // Drains started intents until one is for OrderOperationActivity, skipping the others.
            // break leaves the loop once the queue is empty, so waitFor polls again.
            while (started == null) started = (shadowOf(app).nextStartedActivity ?: break).takeIf { it.component?.className == OrderOperationActivity::class.java.name }
            started != null
        }
        // Accepting the order must have saved it in the session.
        assertEquals("O20001", SessionManager.get().getOrder()?.orderNo)
        val order = Robolectric.buildActivity(OrderOperationActivity::class.java, started).setup().get()

        // Each slide text is paired with the POST path it triggers. The next step waits for that
        // POST to be seen.
        for ((step, posted) in listOf("到达上车点" to "ready", "乘客已上车" to "start", "到达目的地" to "finish")) {
            waitFor { slideText(order) == step }
            assertEquals(step, slideText(order))
            slide(order)
            waitFor { server.requests().any { it.startsWith("POST app-bff/v1/orders/$posted") } }
        }
        val bill = order.supportFragmentManager.findFragmentByTag("OrderSendBillFragment")!!.requireView()
        // 33.50 is the fee shown before any extra fares are entered.
        waitFor { bill.findViewById<TextView>(R.id.tv_total_fee).text.toString() == "33.50" }
        bill.findViewById<EditText>(R.id.et_high_speed_fare).setText("12.5")
        bill.findViewById<EditText>(R.id.et_parking_fare).setText("3")
        // This last slide submits the bill with the entered fares.
        slide(order)
        waitFor { shadowOf(app).peekNextStartedActivity() != null }

        val sent = server.requests().single { it.startsWith("POST app-bff/v1/orders/payFen") }
        // 12.5 and 3 are sent as "1250" and "300", each times 100. The unfilled road and other
        // fares go as "0". sent is the message, so a failure shows the body.
        assertTrue(sent, sent.contains("\"highSpeedFare\":\"1250\"") && sent.contains("\"roadFare\":\"0\"")
                && sent.contains("\"parkingFare\":\"300\"") && sent.contains("\"otherFare\":\"0\"") && sent.contains("\"orderNo\":\"O20001\""))
        // Paying clears the order in service.
        assertNull(SessionManager.get().getOrder())
        val complete = openStarted() as CompleteActivity
        waitFor { complete.findViewById<TextView>(R.id.tv_total_fee).text.toString() == "33.50" }
        // The complete screen then starts MainActivity on its own.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
