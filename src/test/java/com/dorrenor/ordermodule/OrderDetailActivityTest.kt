package com.dorrenor.ordermodule

import android.app.Dialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.location.common.entity.VenusLocation
import com.torsavio.module.basecommon.response.order.OrderDetail
import com.dorrenor.ordermodule.ui.UpdateCancelReasonActivity
import com.dorrenor.widget.dialog.loading.SkioAlertDialog
import com.dorrenor.widget.toast.ToastDialog
import com.fenrano.api.SessionManager
import com.talrivan.driver.waitFor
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import stand.`in`.StandInServer

/**
 * The order detail (/order/detail) against the stand-in: a finished order through to its fare rows,
 * a detail that came before the map on retry, and the driver's cancel of an order in progress.
 */
@RunWith(RobolectricTestRunner::class)
class OrderDetailActivityTest {

    companion object {
        /**
         * Shared fields, appended after each order's own orderNo below.
         */
        private const val DETAIL = "\"providerOrderNo\":\"P3\",\"orderStatus\":2,\"source\":1,\"startAddr\":\"Station\",\"endAddr\":\"Airport\"," +
                "\"startLat\":\"30.2910\",\"startLon\":\"120.2130\",\"endLat\":\"30.2360\",\"endLon\":\"120.4320\",\"driverTotalAmount\":\"0\""
        /**
         * O30001 adds driverArriveTime. O30002's rule has unaccountable 1 with wait limits, and
         * O30003's has 0 with an allowTimes count of "0". O30009 answers null. prependIndent("\n")
         * starts every line with a newline, so the first doesn't join the last line of the default
         * set.
         */
        val server: StandInServer = StandInServer(0, StandInServer.defaultDataSet() + """
            GET app-bff/v1/orders/O30001 = {"orderNo":"O30001","driverArriveTime":"1",$DETAIL}
            GET app-bff/v1/orders/O30002 = {"orderNo":"O30002",$DETAIL}
            GET app-bff/v1/orders/driverCancel/rule?orderNo=O30002 = {"enable":1,"unaccountable":1,"ruleId":"R2","unaccountableRule":{"maxWaitingTime":5,"maxWaitingDistance":100}}
            GET app-bff/v1/orders/O30003 = {"orderNo":"O30003",$DETAIL}
            GET app-bff/v1/orders/driverCancel/rule?orderNo=O30003 = {"enable":1,"unaccountable":0,"ruleId":"R3"}
            GET app-bff/v1/orders/driverCancel/allowTimes?ruleId=R3 = {"count":"0","category":0}
            GET app-bff/v1/orders/O30009 = null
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

    private fun open(orderNo: String): OrderDetailActivity {
        SessionManager.get().saveUser(UserEntity().apply { uid = "10001"; phone = "13800000000"; token = "stand-in-token" })
        return Robolectric.buildActivity(OrderDetailActivity::class.java,
            Intent(app, OrderDetailActivity::class.java).putExtra("ORDER_NO_EXTRA", orderNo)).setup().get()
    }

    @Test
    fun aFinishedOrdersDetailOpensItsFareRows() {
        // This order number isn't among the lines above; its answer comes from the default data
        // set.
        val detail = open("202311140800000001")
        val status = detail.findViewById<TextView>(R.id.tv_order_status)
        waitFor { status.text.toString() == "已完成" }
        assertEquals("已完成", status.text.toString())
        assertEquals("25.50", detail.findViewById<TextView>(R.id.tv_order_amount).text.toString())
        assertEquals("Wang", detail.findViewById<TextView>(R.id.tv_phone_num).text.toString())

        detail.findViewById<TextView>(R.id.tv_order_amount).performClick()
        // nextStartedActivity takes the intent off the queue; it then builds the bill screen.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(BillDetailActivity::class.java.name, started.component?.className)
        val bill = Robolectric.buildActivity(BillDetailActivity::class.java, started).setup().get()
        val rows = bill.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { (rows.adapter?.itemCount ?: 0) > 0 }
        assertEquals("25.50", bill.findViewById<TextView>(R.id.tv_total_fee).text.toString())
        // At least three fee rows; the exact count follows the data set's bill.
        assertTrue((rows.adapter?.itemCount ?: 0) >= 3)
    }

    @Test
    fun aDetailShownBeforeTheMapLoadedIsShownWholeWhenTheDriverRetries() {
        SessionManager.get().saveUser(UserEntity().apply { uid = "10001"; phone = "13800000000"; token = "stand-in-token" })
        // create() only: the screen isn't started, so its map hasn't loaded when the detail
        // arrives.
        val screen = Robolectric.buildActivity(OrderDetailActivity::class.java,
            Intent(app, OrderDetailActivity::class.java).putExtra("ORDER_NO_EXTRA", "O30009")).create()
        // The detail comes in before the map has loaded: navigation cannot be set up yet.
        screen.get().showOrderDetail(OrderDetail(orderNo = "O30009", providerOrderNo = "P9", orderStatus = 9,
            startLat = "30.2910", startLon = "120.2130", endLat = "30.2360", endLon = "120.4320", driverTotalAmount = "0"))
        // This retry button belongs to the dialog raised by that early detail, taken before the
        // screen goes on.
        val retry = (ShadowDialog.getLatestDialog() as SkioAlertDialog).findViewById<TextView>(com.dorrenor.widget.R.id.btn_positive)
        // Started, resumed and shown, then the looper is drained so the map can load before the
        // retry.
        screen.start().resume().visible()
        shadowOf(Looper.getMainLooper()).idle()

        retry.performClick()
        // orderStatus 9 of the early detail must now be shown whole, as this status text.
        assertEquals("已取消", screen.get().findViewById<TextView>(R.id.tv_order_status).text.toString())
    }

    /** Taps the cancel entry and returns the dialog of type D that it brings (the GPS prompt may be under it). */
    private inline fun <reified D : Dialog> tapCancel(orderNo: String): D {
        val detail = open(orderNo)
        val status = detail.findViewById<TextView>(R.id.tv_order_status)
        // The status view acts as the cancel entry once it shows this text.
        waitFor { status.text.toString() == "取消订单" }
        status.performClick()
        // Matched by type as well as showing, so a dialog of another type on top doesn't end the
        // wait.
        waitFor { (ShadowDialog.getLatestDialog() as? D)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as D
    }

    /**
     * The space after the path keeps longer paths that share this prefix out of the count.
     */
    private fun cancelsPosted(orderNo: String) =
        server.requests().filter { it.startsWith("POST app-bff/v1/orders/driverCancel ") && it.contains("\"orderNo\":\"$orderNo\"") }

    @Test
    fun aDriverWhoWaitedOutTheFreeCancelTimeAtThePickUpCancelsFreeAndGivesAReason() {
        // 30.2911/120.2131 is 0.0001 from O30001's start (30.2910/120.2130) in both latitude and
        // longitude, so the driver is at the pick-up.
        SessionManager.get().setLocation(VenusLocation().apply { latitude = 30.2911; longitude = 120.2131 })
        // The free-cancel prompt: its confirm button cancels with type 1, without asking for the count.
        tapCancel<SkioAlertDialog>("O30001").findViewById<TextView>(com.dorrenor.widget.R.id.btn_negative).performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(UpdateCancelReasonActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        // single(): exactly one cancel is posted, and it is of type 1.
        assertTrue(cancelsPosted("O30001").single().contains("\"cancelType\":1"))
        // The free cancel must not look up the cancels left.
        assertFalse(server.requests().any { it.startsWith("GET app-bff/v1/orders/driverCancel/allowTimes?ruleId=R1") })
    }

    @Test
    fun aDriverWhoHasNotWaitedOutTheTimeIsToldTheCancelsLeftAndCancelsByCount() {
        // Not waited out at the pick-up: the cancels left (data.txt's 2 for today) are asked first.
        val dialog = tapCancel<SkioAlertDialog>("O30002")
        // Its confirm checks the network first: the phone's has internet.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Set after the dialog is open but before its confirm, the step that checks the network.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        assertEquals("今日还可取消2次，确定取消订单吗？", dialog.findViewById<TextView>(com.dorrenor.widget.R.id.tv_message).text.toString())
        dialog.findViewById<TextView>(com.dorrenor.widget.R.id.btn_positive).performClick()
        waitFor { cancelsPosted("O30002").isNotEmpty() }
        // A count-based cancel is posted as type 0, unlike the free cancel's 1.
        assertTrue(cancelsPosted("O30002").single().contains("\"cancelType\":0"))
    }

    @Test
    fun aDriverWithNoCancelsLeftIsToldSoAndNothingIsCancelled() {
        // Over the limit: no confirm dialog, only the error toast (the toast queue's dialog).
        val toast = tapCancel<ToastDialog>("O30003")
        assertEquals("今日取消次数已用完，无法取消订单", toast.findViewById<TextView>(com.dorrenor.widget.R.id.txtToast).text.toString())
        // No cancel may be posted for O30003 once the toast shows.
        assertTrue(cancelsPosted("O30003").isEmpty())
    }
}
