package com.torsavio.module.basecommon.tcp

import android.os.Looper
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.location.common.entity.VenusLocation
import com.fenrano.api.PushMsgManager
import com.fenrano.api.SessionManager
import com.torsavio.module.basecommon.event.OrderCancelledEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stand.`in`.StandInTcpServer

/** The long connection: TcpUtil binds the driver at the stand-in, reports fixes to it and hands its pushes on. */
@RunWith(RobolectricTestRunner::class)
class TcpUtilTest {
    companion object {
        val server: StandInTcpServer = StandInTcpServer(0).start()

        /** Read by MarsApplication's start (EnvConfig): the long connection goes to the stand-in's port. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheServer() {
            // HTTP goes to loopback port 1; only the long connection is exercised here.
            System.setProperty("driver.server", "http://127.0.0.1:1/")
            // The long connection uses the port the server was started on.
            System.setProperty("driver.tcp.port", server.port().toString())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    private val app = RuntimeEnvironment.getApplication()
    private val cancelled = mutableListOf<OrderCancelledEvent>()

    @Subscribe
    fun onCancelled(event: OrderCancelledEvent) {
        cancelled.add(event)
    }

    @Before
    fun connect() {
        // The uid 10001 is expected in both the bind and the location report.
        UserCacheModel.instance.saveUser(UserEntity().apply { uid = "10001"; token = "t1"; carNo = "A12345" }, true)
        TcpUtil.getInstance().start(app)
        // await returns the received message or, after the timeout, null.
        assertNotNull(server.await(StandInTcpServer.BIND, 10_000))
        val deadline = System.currentTimeMillis() + 10_000
        while (!TcpUtil.instance.isConnected() && System.currentTimeMillis() < deadline) Thread.sleep(10)
    }

    @After
    fun disconnect() {
        // Stopping after each test makes the next @Before bind anew.
        TcpUtil.getInstance().stop(app)
    }

    @Test
    fun anOnlineDriversFixReachesTheServerAsALocationReport() {
        // A zero timeout reads the bind already received.
        assertTrue(server.await(StandInTcpServer.BIND, 0)!!.contains("10001"))
        // The driver is set online before the fix is reported.
        SessionManager.instance.setOnlineStatus()
        TcpUtil.instance.uploadLocation(VenusLocation().apply { latitude = 30.25; longitude = 120.17; locationTime = 1700000000000 })

        val report = server.await(101, 10_000)
        assertNotNull(report)
        // The report is type 101, the uid, a null field, then latitude and longitude.
        assertTrue(report!!.contains("101,10001,null,30.25,120.17,"))
    }

    @Test
    fun aPushedCancellationIsPostedAsOrderCancelledEvent() {
        // Registered before the push, so the -104 message is routed to an event.
        PushMsgManager.register()
        EventBus.getDefault().register(this)
        server.push(-104, """{"orderNo":"O20001","reason":"乘客取消","status":6}""")
        val deadline = System.currentTimeMillis() + 10_000
        while (cancelled.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Unregistering before the asserts keeps this instance from receiving later tests' events.
        EventBus.getDefault().unregister(this)
        PushMsgManager.unregister()

        assertEquals(1, cancelled.size)
        assertEquals("O20001", cancelled[0].orderNo)
        assertEquals("乘客取消", cancelled[0].reason)
        assertEquals(6, cancelled[0].status)
    }
}
