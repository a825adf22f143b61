package com.torsavio.module.basecommon.config

import android.os.Looper
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.fenrano.api.SessionManager
import com.torsavio.module.basecommon.service.GetCommonConfigIntentService
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stand.`in`.StandInServer

/** The splash screen's config load: ConfigHelper starts GetCommonConfigIntentService, which stores v1/config. */
@RunWith(RobolectricTestRunner::class)
class ConfigHelperTest {
    companion object {
        /**
         * The config is one GET whose body fills supportPhone and brandName.
         */
        val server: StandInServer = StandInServer(0, """GET app-bff/v1/config = {"supportPhone":"400-100","brandName":"Stand-in"}""").start()

        /** Read by MarsApplication's start, which builds the clients and Koin's LxApi. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheServer() {
            System.setProperty("driver.server", server.url())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theServersConfigIsStoredAndOnlyAForcedLoadRunsOnceTheSessionWentOffline() {
        // While the session is marked offline-notified, a plain load starts no service.
        SessionManager.get().setOfflineNotified(true)
        ConfigHelper.loadConfig()
        assertNull(shadowOf(app).nextStartedService)

        ConfigHelper.loadConfig(enforce = true)
        // nextStartedService removes the intent it returns, so the one read below is the later
        // load's.
        assertEquals(GetCommonConfigIntentService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        SessionManager.get().setOfflineNotified(false)
        ConfigHelper.loadConfig()
        val intent = shadowOf(app).nextStartedService
        assertEquals(GetCommonConfigIntentService::class.java.name, intent.component?.className)
        // Robolectric only records started services, so this one is built and run by hand with the
        // captured intent.
        Robolectric.buildService(GetCommonConfigIntentService::class.java, intent).create().startCommand(0, 1)
        val deadline = System.currentTimeMillis() + 10_000
        while (CommonCacheModel.getInstance().commonConfig.supportPhone == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals("400-100", CommonCacheModel.getInstance().commonConfig.supportPhone)
        assertEquals("Stand-in", CommonCacheModel.getInstance().commonConfig.brandName)
        // One request, because only the second intent's service was run.
        assertEquals(listOf("GET app-bff/v1/config"), server.requests())
    }
}
