package com.torsavio.module.business.service

import android.os.Looper
import com.fenrano.api.SessionManager
import com.torsavio.module.basecommon.event.OrderCancelledEvent
import com.torsavio.module.basecommon.response.order.OrderEntity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stand.`in`.StandInServer

/** After the long connection is bound again, the order in service is checked: one that ended is posted as cancelled. */
@RunWith(RobolectricTestRunner::class)
class CheckOrderStatusIntentServiceTest {
    companion object {
        /**
         * The status endpoint for O20001 answers 6.
         */
        val server: StandInServer = StandInServer(0, "GET app-bff/v1/orders/O20001/status = 6").start()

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

    private val cancelled = mutableListOf<OrderCancelledEvent>()

    @Subscribe
    fun onCancelled(event: OrderCancelledEvent) {
        cancelled.add(event)
    }

    @Test
    fun anOrderThatEndedMeanwhileIsPostedAsCancelled() {
        val app = RuntimeEnvironment.getApplication()
        // The order in service decides which status path the service asks for.
        SessionManager.instance.setOrderInService(OrderEntity(orderNo = "O20001"))
        EventBus.getDefault().register(this)

        CheckOrderStatusIntentService.start()
        val intent = shadowOf(app).nextStartedService
        // start only records the intent; the service is built and run here by hand.
        Robolectric.buildService(CheckOrderStatusIntentService::class.java, intent).create().startCommand(0, 1)
        val deadline = System.currentTimeMillis() + 10_000
        while (cancelled.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        EventBus.getDefault().unregister(this)

        // Exactly one request: the status of the order in service.
        assertEquals(listOf("GET app-bff/v1/orders/O20001/status"), server.requests())
        assertEquals(1, cancelled.size)
        assertEquals("O20001", cancelled[0].orderNo)
        // The status the server returned is passed on unchanged.
        assertEquals(6, cancelled[0].status)
    }
}
