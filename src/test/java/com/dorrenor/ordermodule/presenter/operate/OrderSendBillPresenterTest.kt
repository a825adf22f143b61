package com.dorrenor.ordermodule.presenter.operate

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dorrenor.ordermodule.OrderScreens.waitFor
import com.dorrenor.ordermodule.fragments.OrderSendBillFragment
import com.dorrenor.widget.dialog.loading.SkioAlertDialog
import com.torsavio.module.basecommon.response.order.OrderDetail
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stand.`in`.StandInServer

/** The send-bill page polls a bill that never gets ready: after six tries of its own it offers the support line. */
@RunWith(RobolectricTestRunner::class)
class OrderSendBillPresenterTest {
    companion object {
        /**
         * Every fare request gets code 5001, so the bill never becomes ready. Port 0 takes any
         * free port.
         */
        val server: StandInServer = StandInServer(0, "GET app-bff/v1/orders/*/fare ! 5001 the bill is not ready").start()

        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheServer() {
            // Set once before any test, so the app's requests reach this server.
            System.setProperty("driver.server", server.url())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * Counts only the exact fare path for that order number.
     */
    private fun fares(orderNo: String) = server.requests().count { it == "GET app-bff/v1/orders/$orderNo/fare" }

    @Test
    fun theBillPollingGivesUpAfterSixTriesThoughAnEarlierPageWasLeftWhileRetrying() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val left = OrderSendBillFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, left, OrderSendBillFragment.TAG).commitNow()
        left.onOrderDetailChanged(OrderDetail(orderNo = "O0", orderStatus = 4))
        // Leaves the first page after its second try, while a retry is still pending.
        waitFor { fares("O0") == 2 }
        activity.supportFragmentManager.beginTransaction().remove(left).commitNow()
        // Its pending retry finds the page gone.
        waitFor(2) { false }

        val fragment = OrderSendBillFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, OrderSendBillFragment.TAG).commitNow()
        fragment.onOrderDetailChanged(OrderDetail(orderNo = "O1", orderStatus = 4))
        // 20 s leaves room for all six tries. The counts are checked afterwards.
        waitFor(20) { ShadowDialog.getLatestDialog() is SkioAlertDialog }

        // O0 stays at 2, so the removed page never retried and added nothing to O1's six.
        assertEquals(2, fares("O0"))
        assertEquals(6, fares("O1"))
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("订单状态异常", dialog.findViewById<TextView>(com.dorrenor.widget.R.id.tv_message).text.toString())
        assertEquals("联系客服", dialog.findViewById<TextView>(com.dorrenor.widget.R.id.btn_positive).text.toString())
    }
}
