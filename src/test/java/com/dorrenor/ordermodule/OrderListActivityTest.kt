package com.dorrenor.ordermodule

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stand.`in`.StandInServer

/** The trip list (/order/list) against the stand-in's trips: ten a page, eleven in all. */
@RunWith(RobolectricTestRunner::class)
class OrderListActivityTest {

    companion object {
        val server: StandInServer = StandInServer(0, StandInServer.defaultDataSet() +
                "\nGET app-bff/v1/rewardActivity/getOrderList = {\"list\":[],\"pageNum\":1,\"pageSize\":10}").start()

        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheServer() {
            System.setProperty("driver.server", server.url())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * Runs until done() holds or 10 seconds pass. It returns without failing, so the asserts after
     * it report the outcome.
     */
    private fun settle(list: RecyclerView, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // Scrolling to the last row each round brings the load-more row into view, and that
            // asks for the next page.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            // Sleeping between idles gives the requests' background threads time to answer.
            Thread.sleep(10)
        }
    }

    @Test
    fun theListPagesToTheEndAndAsksForNoPageAfterAShortOne() {
        val activity = Robolectric.buildActivity(OrderListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Ten rows and the load-more row; scrolling to it asks for page 2, whose one trip ends the list.
        settle(list) { list.adapter!!.itemCount == 12 && list.findViewById<View>(R.id.tv_load_more_end)?.isShown == true }

        // 12 rows: 10 from page 1, 1 from page 2 and the end row.
        assertEquals(12, list.adapter!!.itemCount)
        assertTrue(list.findViewById<View>(R.id.tv_load_more_end).isShown)
        val pages = server.requests().filter { it.startsWith("GET app-bff/v1/orders?") }
        // Exactly two page requests: page 2's single trip, fewer than ten, stops the paging.
        assertEquals(listOf("GET app-bff/v1/orders?pageNum=1&pageSize=10", "GET app-bff/v1/orders?pageNum=2&pageSize=10"), pages)
    }

    @Test
    fun aCampaignWithNoTripsShowsTheEmptyState() {
        // These extras switch the list to the campaign's trips; ACTION_ID and START_DATE end up in
        // the query asserted below.
        val intent = Intent().putExtra("FROM_ACTIVITY", true).putExtra("ACTIVITY_ID", "A1").putExtra("START_DATE", 1700000000000L)
        val activity = Robolectric.buildActivity(OrderListActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        settle(list) { list.findViewById<TextView>(R.id.tv_empty)?.text?.toString() == "暂无行程" }

        assertEquals("暂无行程", list.findViewById<TextView>(R.id.tv_empty).text.toString())
        // The whole query is matched, so its parameters must stay in this order.
        assertTrue(server.requests().contains(
            "GET app-bff/v1/rewardActivity/getOrderList?pageNum=1&pageSize=10&activityId=A1&startDate=1700000000000"))
    }
}
