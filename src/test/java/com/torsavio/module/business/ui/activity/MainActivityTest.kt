package com.torsavio.module.business.ui.activity

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralevex.library.baselibrary.entity.UserEntity
import com.dorrenor.widget.view.HomeBottomBar
import com.fenrano.api.SessionManager
import com.talrivan.driver.waitFor
import com.torsavio.module.business.R
import com.torsavio.module.basecommon.event.OrderCancelledEvent
import com.torsavio.module.basecommon.event.OrderCancelledProcessingEvent
import com.torsavio.module.basecommon.response.driver.TodaySummary
import com.torsavio.module.basecommon.response.order.OrderEntity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stand.`in`.StandInServer
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/** The home screen of a signed-in, audited driver, against the stand-in server's default data set. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    companion object {
        /**
         * Port 0 lets the server take a free port; its URL is only known once started, hence the
         * property set before the tests.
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
    fun theHomeScreenShowsTheWorkStatusTodaysSummaryTheLatestMessageAndTheTools() {
        // Saved before the activity is built, since the home screen reads the session during
        // setup.
        SessionManager.get().saveUser(UserEntity().apply { uid = "10001"; token = "stand-in-token"; auditStatus = 2 })
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val count = home.findViewById<TextView>(R.id.tv_today_order_count)
        val message = home.findViewById<TextView>(R.id.tv_message_content)
        val tools = home.findViewById<RecyclerView>(R.id.rv_tools)
        // The three views are filled from server replies off the main thread, so the test polls
        // until all are ready.
        waitFor { count.text.isNotEmpty() && message.text == "Welcome on board" && tools.adapter != null }

        assertEquals("3", count.text.toString())
        assertEquals("Welcome on board", message.text.toString())
        assertEquals(2, tools.adapter?.itemCount)
        // No status change is asked for, so the driver stays offline and the bottom bar shows not
        // working.
        assertEquals(UserEntity.WorkStatus.OFFLINE, SessionManager.get().getWorkStatus())
        assertTrue(!home.findViewById<HomeBottomBar>(R.id.bottomBar).isWorking())
        // Requests are recorded as method and path, with no leading slash.
        assertTrue(server.requests().contains("GET app-bff/v1/driver_status"))
    }

    @Test
    fun todaysSummaryKeepsRefreshingAfterAPauseAndShowsNoAmountAsZero() {
        val clock = TestScheduler()
        // The periodic refresh runs on the computation scheduler; replacing it lets the test
        // advance time by hand. It is reset in finally so later tests get real timers.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            SessionManager.get().saveUser(UserEntity().apply { uid = "10001"; token = "stand-in-token"; auditStatus = 2 })
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            val amount = controller.get().findViewById<TextView>(R.id.tv_today_order_amount)
            waitFor { amount.text.isNotEmpty() }
            // A dialog over the home screen pauses it without stopping it.
            controller.pause().resume()
            // Counted after the resume, so only refreshes fired by the timer are measured.
            val asked = server.requests().count { it == "GET app-bff/v1/today" }
            // Six minutes of virtual time; a refresh must fire within it even after the pause and
            // resume.
            clock.advanceTimeBy(6, TimeUnit.MINUTES)
            waitFor { server.requests().count { it == "GET app-bff/v1/today" } > asked }
            assertTrue(server.requests().count { it == "GET app-bff/v1/today" } > asked)

            // Called directly, not through the server, so the null field reaches the view as given
            // and the amount must read 0 rather than stay empty.
            controller.get().showTodaySummary(TodaySummary(1, null, BigDecimal("1.5")))
            assertEquals("0", amount.text.toString())
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
    }

    /**
     * Records which orders are passed on as a processing cancel, to check that only one goes
     * through.
     */
    class CancelWatcher {
        val cancelled = mutableListOf<String>()

        @Subscribe
        fun onCancel(event: OrderCancelledProcessingEvent) {
            cancelled += event.orderNo
        }
    }

    @Test
    fun onlyACancelOfTheOrderInServiceThatLeftTheTripEndsIt() {
        SessionManager.get().saveUser(UserEntity().apply { uid = "10001"; token = "stand-in-token"; auditStatus = 2 })
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The home controller registers for events once its services are set up, off the main thread.
        waitFor { EventBus.getDefault().hasSubscriberForEvent(OrderCancelledEvent::class.java) }
        val watcher = CancelWatcher()
        EventBus.getDefault().register(watcher)
        // Set after the controller has subscribed, so each cancel below is judged against this
        // order.
        SessionManager.get().setOrderInService(OrderEntity(orderNo = "O1", orderStatus = 3))

        // Neither the other order's cancel nor this first cancel of O1 may end the trip.
        EventBus.getDefault().post(OrderCancelledEvent("O2", null, 9))
        EventBus.getDefault().post(OrderCancelledEvent("O1", null, 3))
        // Idled so any main-thread handling of the posts has run before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("O1", SessionManager.get().getOrder()?.orderNo)

        EventBus.getDefault().post(OrderCancelledEvent("O1", "尾号1234乘客已取消", 6))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(SessionManager.get().getOrder())
        // Exactly one event, for O1, so the ignored cancels were not passed on.
        assertEquals(listOf("O1"), watcher.cancelled)
        // The default EventBus is process-wide, so the watcher must not stay registered after the
        // test.
        EventBus.getDefault().unregister(watcher)
    }
}
