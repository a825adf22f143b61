package com.bralevex.library.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bralevex.library.activity.tianpeng.ui.MyIntegralActivity
import com.bralevex.library.activity.ui.detail.ActivityDetailActivity
import com.bralevex.library.activity.view.item.ActivityItemView
import com.bralevex.library.activity.view.item.bean.ActivityItemBean
import com.talrivan.driver.waitFor
import com.torsavio.module.business.ui.fragments.SystemMsgFragment
import com.torsavio.module.business.webview.WebViewActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stand.`in`.StandInServer

/** A campaign's detail from its event message, the card's progress rules, and the points page, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CampaignAndPointsTest {
    private val app = RuntimeEnvironment.getApplication()

    companion object {
        // Built when the companion loads, which is before @BeforeClass, so url() is ready there.
        // All three tests share this server and its canned replies.
        val server: StandInServer = StandInServer(0, """
            GET app-bff/v1/message/list = {"list":[{"msgId":"3","msgTitle":"Reward","msgContent":"Open it","msgDate":1700000000000,"appCode":110,"skipId":"A1:2023-11-18"}],"pageNum":1,"pages":1}
            GET app-bff/v1/rewardActivity/getRewardActivityDetail = {"activityId":"A1","title":"Weekend reward","describe":["Ten trips earn a bonus"],"activityStatus":2,"activityType":1,"sumTotal":10,"completedOrderNum":6,"rewardAmount":30,"ladderList":[{"completeOrder":5,"rewardAmount":30}],"durationList":["11/18 07:00-22:00"],"require":["Paid trips only","Cancelled trips don't count"],"cityNameList":"Hangzhou"}
            GET points/v1/driver/info = {"currentPointsCnt":1280,"driverNo":"D1","pointsStoreUrl":"https://points.example/store"}
            GET points/v1/task/list = [{"name":"Finish 10 trips","description":"10 points"},{"name":"Five stars","description":"5 points"}]
        """.trimIndent()).start()

        /** Read by MarsApplication's start (EnvConfig), which builds the clients. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheServer() {
            // Must be set before Robolectric starts the application, since the application's start
            // reads it.
            System.setProperty("driver.server", server.url())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    private fun nextStarted(): Intent {
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so each call yields the next start.
        // Polling covers starts that come after async loads.
        waitFor { next = shadowOf(app).nextStartedActivity; next != null }
        return next!!
    }

    /**
     * Robolectric draws no frames here, so rows are created only by this explicit pass. As raw
     * specs, 1080 and 1920 have zero mode bits, which means UNSPECIFIED.
     */
    private fun RecyclerView.laidOut(): RecyclerView = apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }

    @Test
    fun anActivityDetailMessageOpensTheCampaignWithItsProgressDatesRulesAndCities() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = SystemMsgFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Lays the list out again on every poll, so rows bound after the message list loads are
        // counted.
        waitFor { list.laidOut().childCount == 2 }
        list.getChildAt(0).performClick()

        val intent = nextStarted()
        assertEquals(ActivityDetailActivity::class.java.name, intent.component?.className)
        val detail = Robolectric.buildActivity(ActivityDetailActivity::class.java, intent).setup().get()
        assertEquals("已完成6/10单，可获得30元奖励。", detail.findViewById<TextView>(R.id.activityProgressDesc).text.toString())
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.activityProgress).visibility)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.activityTitleContainer).visibility)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.activityOrder).visibility)
        // One row per durationList entry (1) and one per require entry (2).
        assertEquals(1, detail.findViewById<RecyclerView>(R.id.date_list).adapter?.itemCount)
        assertEquals(2, detail.findViewById<RecyclerView>(R.id.rule_list).adapter?.itemCount)
        assertEquals("Hangzhou", detail.findViewById<TextView>(R.id.city_list).text.toString())
    }

    @Test
    fun aCancelRateCampaignKeepsTheCountAboveTheTargetShowsTheRateAndAFinishedOneNamesNoReward() {
        val card = ActivityItemView(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        // 12 done against a target of 10 at a cancel rate of 2.5f. The count is shown uncapped as
        // 12/10, and 2.5 prints with two decimals as 2.50%.
        val finished = ActivityItemBean(null, "A3", "Low cancels", null, null, null, 3, null, null, null, null, null, null,
            0, 3, 2, null, null, null, 12, null, null, null, null, 10, null, null, null, 2.5f, null)
        card.initData(finished)
        assertEquals("已完成12/10单，当前取消率2.50%，未获得奖励。", card.findViewById<TextView>(R.id.activityProgressDesc).text.toString())
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.activityCancelProgress).visibility)
        assertEquals(View.GONE, card.findViewById<View>(R.id.activityProgress).visibility)
        assertEquals("已结束", card.findViewById<TextView>(R.id.activityDate).text.toString())

        // a rate not yet known reads as none
        card.initData(finished.copy(cancelRate = null))
        assertEquals("已完成12/10单，当前取消率0%，未获得奖励。", card.findViewById<TextView>(R.id.activityProgressDesc).text.toString())

        // an active campaign without a reward ends on its count
        card.initData(finished.copy(activityStatus = 2, activityType = 2, cancelRate = null))
        // Status 2 with type 2 drops both the rate and the reward clause.
        assertEquals("已完成12单。", card.findViewById<TextView>(R.id.activityProgressDesc).text.toString())
    }

    @Test
    fun theIntegralToolOpensThePointsWithTheTasksAndTheStoreLink() {
        SystemMsgFragment.navigateByTypeName("INTEGRAL", null)
        val intent = nextStarted()
        assertEquals(MyIntegralActivity::class.java.name, intent.component?.className)
        val points = Robolectric.buildActivity(MyIntegralActivity::class.java, intent).setup().get()
        val total = points.findViewById<TextView>(R.id.total_integral)
        val tasks = points.findViewById<RecyclerView>(R.id.list)
        // Points and tasks arrive from two separate requests, so the wait covers both.
        waitFor { total.text.toString() == "1280" && tasks.adapter?.itemCount == 2 }
        assertEquals("1280", total.text.toString())
        assertEquals("Finish 10 trips", tasks.laidOut().getChildAt(0).findViewById<TextView>(R.id.task_name).text.toString())

        points.findViewById<View>(R.id.integral_mall).performClick()
        val store = nextStarted()
        assertEquals(WebViewActivity::class.java.name, store.component?.className)
        // The store page gets pointsStoreUrl unchanged as r_url, with the fixed title as r_title.
        assertEquals("https://points.example/store", store.getStringExtra("r_url"))
        assertEquals("积分商城", store.getStringExtra("r_title"))
    }
}
