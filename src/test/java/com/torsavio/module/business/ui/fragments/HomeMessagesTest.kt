package com.torsavio.module.business.ui.fragments

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.activity.SplashActivity
import com.torsavio.module.business.webview.WebViewActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stand.`in`.StandInServer

/** The home page's message list and the system message page, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class HomeMessagesTest {
    private val app = RuntimeEnvironment.getApplication()
    companion object {
        // Only these two routes are served. The event's sortTime, 1700006400000, is 6,400,000 ms
        // past the system message's 1700000000000, so newest first puts the event on top.
        val server: StandInServer = StandInServer(0, """
            GET app-bff/v1/message/index/getList = {"systemList":[{"msgId":"1","msgTitle":"Welcome","msgContent":"Hello","msgDate":1700000000000,"sortTime":1700000000000,"appCode":114,"skipId":"points"}],"eventList":[{"messageNo":"E1","title":"Weekend reward","sendTime":"2023-11-15","sortTime":1700006400000}]}
            GET app-bff/v1/message/list = {"list":[{"msgId":"2","msgTitle":"Your page","msgContent":"Open it","msgDate":1700000000000,"appCode":101,"skipId":"https://h5.example.com/page"}],"pageNum":1,"pages":1}
        """.trimIndent()).start()

        /** Read by MarsApplication's start (EnvConfig), which builds the clients and Koin's container. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheServer() {
            System.setProperty("driver.server", server.url())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    private fun <F : Fragment> show(fragment: F): F {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow so the fragment's view exists when it is returned.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun rows(fragment: Fragment, count: Int): RecyclerView {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val deadline = System.currentTimeMillis() + 10_000
        // Polls until both the adapter count and the laid-out children match, or 10 s pass; the
        // assertion then reports what was reached.
        while ((list.adapter?.itemCount != count || list.childCount != count) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
            Thread.sleep(10)
        }
        assertEquals(count, list.childCount)
        return list
    }

    private fun RecyclerView.title(row: Int) = getChildAt(row).findViewById<TextView>(R.id.tv_title).text.toString()

    @Test
    fun theHomePageListsSystemAndEventMessagesNewestFirstAndDeletesOne() {
        val page = show(HomePageMsgFragment())
        val list = rows(page, 2)
        assertEquals(listOf("Weekend reward", "Welcome"), listOf(list.title(0), list.title(1)))

        // Row 1 is the system message with msgId 1; the delete request must carry that id.
        list.getChildAt(1).findViewById<TextView>(R.id.tv_delete).performClick()
        assertEquals("Weekend reward", rows(page, 1).title(0))
        assertTrue(server.requests().any { it.startsWith("POST app-bff/v1/message/index/pushMsgDelete") && "\"msgId\":\"1\"" in it })
    }

    @Test
    fun aNewQuerySystemMessageOnTheHomePageOpensTheStartWithItsRoute() {
        val page = show(HomePageMsgFragment())
        // The system message, with appCode 114 and skipId points, must reopen the start screen
        // with that route.
        rows(page, 2).getChildAt(1).performClick()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, started?.component?.className)
        assertEquals("points", started?.getStringExtra("r_url"))
    }

    @Test
    fun aSystemMessageRowOpensItsWebLinkAndThePageMarksAllRead() {
        // This page reads the message list route, which serves a single message with a web link.
        val page = show(SystemMsgFragment())
        rows(page, 2).getChildAt(0).performClick() // the message and the list's end row

        val started = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component?.className)
        assertEquals("https://h5.example.com/page", started.getStringExtra("r_url"))
        assertTrue(server.requests().any { it.startsWith("POST app-bff/v1/message/updateAllRead") })
    }
}
