package com.torsavio.module.business.service

import android.os.Looper
import androidx.activity.ComponentActivity
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.http.base.VenusHttpClient
import com.bralevex.library.http.base.VenusHttpClientHelper
import com.bralevex.library.util.json.MoshiFactory
import com.fenrano.api.ApiInterceptor
import com.fenrano.api.SessionManager
import com.fenrano.api.module
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.config.EnvConfig
import com.torsavio.module.basecommon.event.OrderCancelledEvent
import com.torsavio.module.basecommon.response.order.OrderEntity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.startKoin
import org.koin.dsl.definition.BeanDefinition
import org.koin.dsl.definition.Kind
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stand.`in`.StandInServer

/** After the long connection is bound again, the order in service is checked: one that ended is posted as cancelled. */
@RunWith(RobolectricTestRunner::class)
class CheckOrderStatusIntentServiceTest {
    private val server = StandInServer(0, "GET app-bff/v1/orders/O20001/status = 6").start()
    private val cancelled = mutableListOf<OrderCancelledEvent>()

    @Subscribe
    fun onCancelled(event: OrderCancelledEvent) {
        cancelled.add(event)
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("driver.server")
    }

    @Test
    fun anOrderThatEndedMeanwhileIsPostedAsCancelled() {
        val app = RuntimeEnvironment.getApplication()
        // The HTTP client and Koin's LxApi as MarsApplication and AppModules make them.
        BaseApplication.appContext = app
        System.setProperty("driver.server", server.url())
        EnvConfig.init()
        VenusHttpClientHelper.getInstance().putBuilder(hashMapOf("KEY_BASE" to VenusHttpClient.Builder(app, EnvConfigManager.baseUrl).proxyable(false).showLog(false)))
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().startKoin(app, listOf(module {
            definitions.add(BeanDefinition("", LxApi::class, null, null, Kind.Single, false, false, null, {
                VenusHttpClientHelper.getInstance().baseBuilder.addInterceptor(ApiInterceptor())
                    .setMoshi(MoshiFactory.build()).build().create(LxApi::class.java)
            }))
        }))
        SessionManager.instance.setOrderInService(OrderEntity(orderNo = "O20001"))
        EventBus.getDefault().register(this)

        CheckOrderStatusIntentService.start()
        val intent = shadowOf(app).nextStartedService
        Robolectric.buildService(CheckOrderStatusIntentService::class.java, intent).create().startCommand(0, 1)
        val deadline = System.currentTimeMillis() + 10_000
        while (cancelled.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        EventBus.getDefault().unregister(this)

        assertEquals(listOf("GET app-bff/v1/orders/O20001/status"), server.requests())
        assertEquals(1, cancelled.size)
        assertEquals("O20001", cancelled[0].orderNo)
        assertEquals(6, cancelled[0].status)
    }
}
