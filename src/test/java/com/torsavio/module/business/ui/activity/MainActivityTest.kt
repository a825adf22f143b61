package com.torsavio.module.business.ui.activity

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralevex.library.baselibrary.entity.UserEntity
import com.dorrenor.widget.view.HomeBottomBar
import com.fenrano.api.SessionManager
import com.torsavio.module.business.R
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

/** The home screen of a signed-in, audited driver, against the stand-in server's default data set. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    companion object {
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

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun theHomeScreenShowsTheWorkStatusTodaysSummaryTheLatestMessageAndTheTools() {
        SessionManager.get().saveUser2(UserEntity().apply { uid = "10001"; token = "stand-in-token"; auditStatus = 2 })
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val count = home.findViewById<TextView>(R.id.tv_today_order_count)
        val message = home.findViewById<TextView>(R.id.tv_message_content)
        val tools = home.findViewById<RecyclerView>(R.id.rv_tools)
        waitFor { count.text.isNotEmpty() && message.text == "Welcome on board" && tools.adapter != null }

        assertEquals("3", count.text.toString())
        assertEquals("Welcome on board", message.text.toString())
        assertEquals(2, tools.adapter?.itemCount)
        assertEquals(UserEntity.WorkStatus.OFFLINE, SessionManager.get().getWorkStatus())
        assertTrue(!home.findViewById<HomeBottomBar>(R.id.bottomBar).isWorking())
        assertTrue(server.requests().contains("GET app-bff/v1/driver_status"))
    }
}
