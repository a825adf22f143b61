package com.torsavio.module.business.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.entity.UserInfoAudit
import com.fenrano.api.SessionManager
import com.fenrano.api.SystemMsgPresenter
import com.talrivan.driver.waitFor
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.response.driver.MessageListResponse
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.fragments.EventMsgFragment
import com.torsavio.module.business.ui.fragments.SystemMsgFragment
import org.greenrobot.eventbus.EventBus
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
import java.lang.reflect.Proxy

/** The message centre, opened from the home screen, against the stand-in server's default data set. */
@RunWith(RobolectricTestRunner::class)
class MessagesActivityTest {

    companion object {
        /**
         * Port 0 lets the server take a free port; its URL is read only after start.
         */
        val server: StandInServer = StandInServer(0, StandInServer.defaultDataSet()).start()

        /** Read by MarsApplication's start (EnvConfig), which builds the clients. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheServer() {
            System.setProperty("driver.server", server.url())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    /** The first row's title on a page, once its list has loaded (laid out by hand: a hidden page is not). */
    private fun firstTitle(page: Fragment): String? {
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // As raw measure specs these ints have mode UNSPECIFIED; the layout call gives the list
        // real bounds so its rows get created.
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        // Null until the first row exists, which is what the waits poll on.
        return list.getChildAt(0)?.findViewById<TextView>(R.id.tv_title)?.text?.toString()
    }

    @Test
    fun theLatestMessageRowOpensBothPagesAndTheReadClearsTheHomeScreensDot() {
        SessionManager.get().saveUser(UserEntity().apply { uid = "10001"; token = "stand-in-token"; auditStatus = 2 })
        // One pending push makes hasNew true, so the dot starts out shown.
        SessionManager.get().getNewMessage().setPushMessageCount(1)
        val homeController = Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = homeController.get()
        val dot = home.findViewById<View>(R.id.iv_icon_red_tip)
        waitFor { home.findViewById<TextView>(R.id.tv_message_content).text == "Welcome on board" }
        assertTrue(SessionManager.get().getNewMessage().hasNew())

        home.findViewById<View>(R.id.ll_latest_message).performClick()
        // The home screen opens the centre for a result, which is handed back to it by hand below.
        val opened = shadowOf(home).nextStartedActivityForResult
        assertEquals(MessagesActivity::class.java.name, opened.intent.component?.className)
        // Paused and stopped as when another activity covers it, so the later restart runs the
        // home screen's return path.
        homeController.pause().stop()
        val centre = Robolectric.buildActivity(MessagesActivity::class.java, opened.intent).setup().get()
        val pages = centre.supportFragmentManager.fragments
        val events = pages.first { it is EventMsgFragment }
        val system = pages.first { it is SystemMsgFragment }
        // Both pages load their lists and opening the centre posts the all-read request; all three
        // are awaited.
        waitFor { firstTitle(events) != null && firstTitle(system) != null && server.requests().any { it.startsWith("POST app-bff/v1/message/updateAllRead") } }
        // Opened from the home row, the event page is in front and the system page hidden.
        assertTrue(events.isVisible && !system.isVisible)
        assertEquals("Weekend reward", firstTitle(events))
        assertEquals("Welcome", firstTitle(system))

        centre.finish()
        // Robolectric does not carry the result between activities, so the centre's own code is
        // delivered to the home screen.
        shadowOf(home).receiveResult(opened.intent, shadowOf(centre).resultCode, null)
        assertEquals(Activity.RESULT_OK, shadowOf(centre).resultCode)
        // Restart, start, resume: the order Android runs when coming back to a stopped activity.
        homeController.restart().start().resume()
        waitFor { dot.visibility == View.GONE }
        assertEquals(View.GONE, dot.visibility)
        assertTrue(!SessionManager.get().getNewMessage().hasNew())
    }

    @Test
    fun theNotificationExtraOpensOnTheSystemPageAndOnlyTheEventTabClearsThePushCount() {
        // This extra makes the centre open on the system page.
        val intent = Intent(RuntimeEnvironment.getApplication(), MessagesActivity::class.java).putExtra("KEY_GOTO_NOTIFICATION", true)
        val centre = Robolectric.buildActivity(MessagesActivity::class.java, intent).setup().get()
        val pages = centre.supportFragmentManager.fragments
        val events = pages.first { it is EventMsgFragment }
        assertTrue(pages.first { it is SystemMsgFragment }.isVisible && !events.isVisible)
        // Opening on the system page alone sets no result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(centre).resultCode)

        centre.findViewById<View>(R.id.tv_tab_event).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(events.isVisible)
        // Switching to the event tab sets RESULT_OK, the code the home screen acts on.
        assertEquals(Activity.RESULT_OK, shadowOf(centre).resultCode)
    }

    @Test
    fun aSystemPageRefreshThatBringsNoListShowsNoMessages() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MessagesActivity::class.java).putExtra("KEY_GOTO_NOTIFICATION", true)
        val centre = Robolectric.buildActivity(MessagesActivity::class.java, intent).setup().get()
        val system = centre.supportFragmentManager.fragments.first { it is SystemMsgFragment } as SystemMsgFragment
        // Every method of this proxy returns null; the test drives the callback directly instead
        // of through a request.
        val api = Proxy.newProxyInstance(LxApi::class.java.classLoader, arrayOf(LxApi::class.java)) { _, _, _ -> null } as LxApi

        // A response whose list is null must leave the page on its empty view rather than fail.
        SystemMsgPresenter(api).MessageListCallback(true, system).invoke(MessageListResponse(list = null))

        val list = system.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        assertEquals("暂无消息", list.findViewById<TextView>(R.id.tv_empty)?.text?.toString())
    }

    @Test
    fun theSystemPageTakesItsViewBackAndStillHearsTheAuditResult() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MessagesActivity::class.java).putExtra("KEY_GOTO_NOTIFICATION", true)
        val centre = Robolectric.buildActivity(MessagesActivity::class.java, intent).setup().get()
        val system = centre.supportFragmentManager.fragments.first { it is SystemMsgFragment }
        // The page's view goes and comes back, the fragment staying, as from a back stack.
        centre.supportFragmentManager.beginTransaction().detach(system).commitNow()
        centre.supportFragmentManager.beginTransaction().attach(system).commitNow()
        // The list loads again for the new view, so it is awaited again.
        waitFor { firstTitle(system) != null }
        assertEquals("Welcome", firstTitle(system))

        // The page must still be subscribed after its view was recreated; this audit result closes
        // the centre.
        EventBus.getDefault().post(UserInfoAudit().apply { status = 2 })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(centre.isFinishing)
    }
}
