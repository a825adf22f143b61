package com.dorrenor.ordermodule

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.location.common.entity.VenusLocation
import com.dorrenor.ordermodule.ui.UpdateCancelReasonActivity
import com.dorrenor.widget.dialog.loading.SkioAlertDialog
import com.fenrano.api.SessionManager
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stand.`in`.StandInServer

/**
 * The order detail (/order/detail) against the stand-in: a finished order through to its fare rows,
 * and the driver's cancel of an order in progress.
 */
@RunWith(RobolectricTestRunner::class)
class OrderDetailActivityTest {

    companion object {
        private const val DETAIL = "\"providerOrderNo\":\"P3\",\"orderStatus\":2,\"source\":1,\"startAddr\":\"Station\",\"endAddr\":\"Airport\"," +
                "\"startLat\":\"30.2910\",\"startLon\":\"120.2130\",\"endLat\":\"30.2360\",\"endLon\":\"120.4320\",\"driverTotalAmount\":\"0\""
        val server: StandInServer = StandInServer(0, StandInServer.defaultDataSet() + """
            GET app-bff/v1/orders/O30001 = {"orderNo":"O30001","driverArriveTime":"1",$DETAIL}
            GET app-bff/v1/orders/O30003 = {"orderNo":"O30003",$DETAIL}
            GET app-bff/v1/orders/driverCancel/rule?orderNo=O30003 = {"enable":1,"unaccountable":0,"ruleId":"R3"}
            GET app-bff/v1/orders/driverCancel/allowTimes?ruleId=R3 = {"count":"0","category":0}
        """.trimIndent().prependIndent("\n")).start()

        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheServer() {
            System.setProperty("driver.server", server.url())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    private val app = RuntimeEnvironment.getApplication()

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun open(orderNo: String): OrderDetailActivity {
        SessionManager.get().saveUser2(UserEntity().apply { uid = "10001"; phone = "13800000000"; token = "stand-in-token" })
        return Robolectric.buildActivity(OrderDetailActivity::class.java,
            Intent(app, OrderDetailActivity::class.java).putExtra("ORDER_NO_EXTRA", orderNo)).setup().get()
    }

    @Test
    fun aFinishedOrdersDetailOpensItsFareRows() {
        val detail = open("202311140800000001")
        val status = detail.findViewById<TextView>(R.id.tv_order_status)
        waitFor { status.text.toString() == "已完成" }
        assertEquals("已完成", status.text.toString())
        assertEquals("25.50", detail.findViewById<TextView>(R.id.tv_order_amount).text.toString())
        assertEquals("Wang", detail.findViewById<TextView>(R.id.tv_phone_num).text.toString())

        detail.findViewById<TextView>(R.id.tv_order_amount).performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(BillDetailActivity::class.java.name, started.component?.className)
        val bill = Robolectric.buildActivity(BillDetailActivity::class.java, started).setup().get()
        val rows = bill.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { (rows.adapter?.itemCount ?: 0) > 0 }
        assertEquals("25.50", bill.findViewById<TextView>(R.id.tv_total_fee).text.toString())
        assertTrue((rows.adapter?.itemCount ?: 0) >= 3)
    }

    private fun tapCancel(orderNo: String): OrderDetailActivity {
        val detail = open(orderNo)
        val status = detail.findViewById<TextView>(R.id.tv_order_status)
        waitFor { status.text.toString() == "取消订单" }
        status.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        return detail
    }

    private fun cancelsPosted() = server.requests().filter { it.startsWith("POST app-bff/v1/orders/driverCancel ") }

    @Test
    fun aDriverWhoWaitedOutTheFreeCancelTimeAtThePickUpCancelsFreeAndGivesAReason() {
        SessionManager.get().setLocation(VenusLocation().apply { latitude = 30.2911; longitude = 120.2131 })
        tapCancel("O30001")
        // The free-cancel prompt: its confirm button cancels with type 1, without asking for the count.
        (ShadowDialog.getLatestDialog() as SkioAlertDialog).findViewById<TextView>(com.dorrenor.widget.R.id.btn_negative).performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(UpdateCancelReasonActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertTrue(cancelsPosted().single().contains("\"cancelType\":1"))
        assertFalse(server.requests().any { it.startsWith("GET app-bff/v1/orders/driverCancel/allowTimes") })
    }
}
