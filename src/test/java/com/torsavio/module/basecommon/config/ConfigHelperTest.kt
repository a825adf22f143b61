package com.torsavio.module.basecommon.config

import android.os.Looper
import androidx.activity.ComponentActivity
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.http.base.VenusHttpClient
import com.bralevex.library.http.base.VenusHttpClientHelper
import com.bralevex.library.util.json.MoshiFactory
import com.bralevex.library.util.storage.SPUtil
import com.fenrano.api.ApiInterceptor
import com.fenrano.api.SessionManager
import com.fenrano.api.module
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.service.GetCommonConfigIntentService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

/** The splash screen's config load: ConfigHelper starts GetCommonConfigIntentService, which stores v1/config. */
@RunWith(RobolectricTestRunner::class)
class ConfigHelperTest {
    private val server = StandInServer(0, """GET app-bff/v1/config = {"supportPhone":"400-100","brandName":"Stand-in"}""").start()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("driver.server")
    }

    @Test
    fun theServersConfigIsStoredAndOnlyAForcedLoadRunsOnceTheSessionWentOffline() {
        // The HTTP client and Koin's LxApi as MarsApplication and AppModules make them (both wait for another issue).
        BaseApplication.appContext = app
        SPUtil.init(app)
        System.setProperty("driver.server", server.url())
        EnvConfig.init()
        VenusHttpClientHelper.getInstance().putBuilder(hashMapOf("KEY_BASE" to VenusHttpClient.Builder(app, EnvConfigManager.baseUrl).proxyable(false).showLog(false)))
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().startKoin(app, listOf(module {
            definitions.add(BeanDefinition("", LxApi::class, null, null, Kind.Single, false, false, null, {
                VenusHttpClientHelper.getInstance().baseBuilder.addInterceptor(ApiInterceptor())
                    .setMoshi(MoshiFactory.build()).build().create(LxApi::class.java)
            }))
        }))

        SessionManager.get().setOfflineNotified(true)
        ConfigHelper.loadConfig()
        assertNull(shadowOf(app).nextStartedService)

        ConfigHelper.loadConfig(enforce = true)
        assertEquals(GetCommonConfigIntentService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        SessionManager.get().setOfflineNotified(false)
        ConfigHelper.loadConfig()
        val intent = shadowOf(app).nextStartedService
        assertEquals(GetCommonConfigIntentService::class.java.name, intent.component?.className)
        Robolectric.buildService(GetCommonConfigIntentService::class.java, intent).create().startCommand(0, 1)
        val deadline = System.currentTimeMillis() + 10_000
        while (CommonCacheModel.getInstance().commonConfig.supportPhone == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals("400-100", CommonCacheModel.getInstance().commonConfig.supportPhone)
        assertEquals("Stand-in", CommonCacheModel.getInstance().commonConfig.brandName)
        assertEquals(listOf("GET app-bff/v1/config"), server.requests())
    }
}
