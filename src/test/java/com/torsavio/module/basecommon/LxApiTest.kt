package com.torsavio.module.basecommon

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.util.storage.SPUtil
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.http.HttpResult
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.http.base.VenusHttpClient
import com.bralevex.library.http.base.VenusHttpClientHelper
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError
import com.bralevex.library.http.util.VenusHttpLocaleConfig
import com.bralevex.library.util.json.MoshiFactory
import com.fenrano.api.ApiInterceptor
import com.fenrano.api.ApiSignInterceptor
import com.fenrano.api.CommonHeaderInterceptor
import com.fenrano.api.HttpDnsResolver
import com.fenrano.api.InstanceRequest
import com.fenrano.api.emptyParameterDefinition
import com.fenrano.api.module
import com.torsavio.module.basecommon.config.EnvConfig
import com.torsavio.module.basecommon.event.AuthStatusEvent
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.inject
import org.koin.android.ext.android.startKoin
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.dsl.definition.BeanDefinition
import org.koin.dsl.definition.Kind
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stand.`in`.StandInServer

/**
 * LxApi against the stand-in server, through the clients built as MarsApplication.initHttpClients
 * (KEY_BASE) and AppModules' LxApi factory build them (both files wait for other issues, so their
 * builder calls are repeated here), and through the Koin container as AppModules declares them.
 */
@RunWith(RobolectricTestRunner::class)
class LxApiTest {

    private val server = StandInServer(0, """
        GET app-bff/v1/drivers/info = {"uid":"7","token":"t7","driverNo":"D7"}
        GET app-bff/v1/today ! 102006 report your health first
        GET app-bff/v1/driver_status % 500
        GET app-bff/v1/getBanner ! 999 signed in on another phone
    """.trimIndent()).start()

    private val app = RuntimeEnvironment.getApplication()

    private val lxApiFactory: (com.fenrano.api.ParameterList) -> LxApi = {
        VenusHttpClientHelper.getInstance().baseBuilder
            .addInterceptor(ApiInterceptor())
            .setDispatcherRequests(64, 32)
            .setHttpTimeout(10, 10, 10)
            .setDns(HttpDnsResolver.obtain())
            .setMoshi(MoshiFactory.build()).build().create(LxApi::class.java)
    }

    class WorkViewModel(val api: LxApi) : ViewModel()

    class SessionWatcher {
        var event: AuthStatusEvent? = null

        @Subscribe
        fun onAuthStatus(event: AuthStatusEvent) {
            this.event = event
        }
    }

    @Before
    fun initHttpClients() {
        BaseApplication.appContext = app
        SPUtil.init(app)
        System.setProperty("driver.server", server.url())
        EnvConfig.init()
        VenusHttpClientHelper.getInstance().putBuilder(hashMapOf("KEY_BASE" to VenusHttpClient.Builder(app, EnvConfigManager.baseUrl)
            .addInterceptor(CommonHeaderInterceptor())
            .addInterceptor(ApiSignInterceptor())
            .timeCalibrationEnable(true)
            .proxyable(false)
            .showLog(false)))
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("driver.server")
    }

    /** What exec hands to the callback that is called. */
    private fun <T> outcome(request: Single<HttpResult<T>>): Any? {
        var result: Any? = null
        var done = false
        request.exec(null, { result = it; done = true }, { result = it; done = true }, { result = it; done = true })
        val deadline = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result
    }

    @Test
    fun execHandsOnTheDataTheServersErrorCodeOrTheFailedRequest() {
        val api = lxApiFactory(com.fenrano.api.ParameterList())

        assertEquals("D7", (outcome(api.getDriverInfo()) as UserEntity).driverNo)

        val apiError = outcome(api.getTodaySummary()) as VenusApiException
        assertEquals(102006, apiError.code)
        assertEquals("report your health first", apiError.msg)

        val httpError = outcome(api.queryDriverWorkStatus()) as VenusHttpError
        assertEquals(500, httpError.errorCode)
        assertEquals(VenusHttpLocaleConfig.httpException, httpError.msg)

        assertEquals(listOf("GET app-bff/v1/drivers/info", "GET app-bff/v1/today", "GET app-bff/v1/driver_status"), server.requests())
    }

    @Test
    fun anEndedSessionIsPostedToTheApp() {
        val watcher = SessionWatcher()
        EventBus.getDefault().register(watcher)
        try {
            assertEquals(999, (outcome(lxApiFactory(com.fenrano.api.ParameterList()).getBanner()) as VenusApiException).code)
        } finally {
            EventBus.getDefault().unregister(watcher)
        }
        assertEquals(true, watcher.event?.showDialog)
        assertEquals("signed in on another phone", watcher.event?.msg)
    }

    @Test
    fun koinGivesOneLxApiAndANewViewModelFromItsFactory() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.startKoin(app, listOf(module {
            definitions.add(BeanDefinition("", LxApi::class, null, null, Kind.Single, false, false, null, lxApiFactory))
            BeanDefinition("", WorkViewModel::class, null, null, Kind.Factory, false, false, null, {
                WorkViewModel(koinContext.instanceRegistry.resolve(InstanceRequest("", LxApi::class, null, emptyParameterDefinition())) as LxApi)
            }).also {
                definitions.add(it)
                it.bind(ViewModel::class)
            }
        }))

        val api by activity.inject<LxApi>()
        val workViewModel by activity.viewModel<WorkViewModel>()
        assertSame(api, workViewModel.api)
        assertTrue(outcome(workViewModel.api.getDriverInfo()) is UserEntity)
        val registry = org.koin.standalone.StandAloneContext.koinContext.instanceRegistry
        val request = InstanceRequest("", WorkViewModel::class, null, emptyParameterDefinition())
        assertNotSame(registry.resolve(request), registry.resolve(request))
    }
}
