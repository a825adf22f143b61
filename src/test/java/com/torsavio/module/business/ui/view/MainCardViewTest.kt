package com.torsavio.module.business.ui.view

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralevex.library.baselibrary.entity.UserEntity
import com.fenrano.api.SessionManager
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.activity.MainActivity
import com.torsavio.module.business.ui.fragments.HomePageActivityFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stand.`in`.StandInServer

/** The home screen's card, against the stand-in server's default data set. */
@RunWith(RobolectricTestRunner::class)
class MainCardViewTest {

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

    @Test
    fun theActivityTabListsTheCampaign() {
        SessionManager.get().saveUser(UserEntity().apply { uid = "10001"; token = "stand-in-token"; auditStatus = 2 })
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The tab is clicked first, and its page must be among the fragments afterwards.
        home.findViewById<View>(R.id.tv_tab_activity).performClick()
        val page = home.supportFragmentManager.fragments.first { it is HomePageActivityFragment }
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val deadline = System.currentTimeMillis() + 10_000
        // The list fills asynchronously and is laid out only by hand, so each pass idles the main
        // looper and lays it out again, for up to 10 s.
        while (list.findViewById<TextView>(R.id.tv_activity_title) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
            Thread.sleep(10)
        }
        // The campaign title comes from the server's default data set.
        assertEquals("Weekend reward", list.findViewById<TextView>(R.id.tv_activity_title)?.text?.toString())
    }
}
