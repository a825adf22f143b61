package com.torsavio.module.basecommon

import android.os.Looper
import androidx.activity.ComponentActivity
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.http.HttpResult
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError
import com.bralevex.library.http.util.VenusHttpParamsUtil
import com.bralevex.library.http.util.VenusHttpLocaleConfig
import com.torsavio.module.basecommon.event.AuthStatusEvent
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.inject
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stand.`in`.StandInServer

/** LxApi, as AppModules declares it in the container MarsApplication starts, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LxApiTest {

    companion object {
        val server: StandInServer = StandInServer(0, """
            GET app-bff/v1/drivers/info = {"uid":"7","token":"t7","driverNo":"D7"}
            GET app-bff/v1/today ! 102006 report your health first
            GET app-bff/v1/driver_status % 500
            GET app-bff/v1/getBanner ! 999 signed in on another phone
        """.trimIndent()).start()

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

    /**
     * Each test instance builds its own activity and resolves LxApi lazily from it.
     */
    private val api: LxApi by Robolectric.buildActivity(ComponentActivity::class.java).setup().get().inject()

    class SessionWatcher {
        var event: AuthStatusEvent? = null

        @Subscribe
        fun onAuthStatus(event: AuthStatusEvent) {
            this.event = event
        }
    }

    /** What exec hands to the callback that is called. */
    private fun <T> outcome(request: Single<HttpResult<T>>): Any? {
        // Returns null if no callback runs within 10 seconds.
        var result: Any? = null
        var done = false
        // All three callbacks record the result alike, so the caller tells success, server error
        // and HTTP failure apart by the result's type.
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
        // Requests from other tests on the shared server are skipped by counting from here.
        val before = server.requests().size
        assertEquals("D7", (outcome(api.getDriverInfo()) as UserEntity).driverNo)

        val apiError = outcome(api.getTodaySummary()) as VenusApiException
        assertEquals(102006, apiError.code)
        assertEquals("report your health first", apiError.msg)

        val httpError = outcome(api.queryDriverWorkStatus()) as VenusHttpError
        assertEquals(500, httpError.errorCode)
        // The message is the library's generic HTTP text, not anything the server sent.
        assertEquals(VenusHttpLocaleConfig.httpException, httpError.msg)

        assertEquals(listOf("GET app-bff/v1/drivers/info", "GET app-bff/v1/today", "GET app-bff/v1/driver_status"), server.requests().drop(before))
    }

    @Test
    fun anEndedSessionIsPostedToTheApp() {
        val watcher = SessionWatcher()
        EventBus.getDefault().register(watcher)
        // Unregistering in finally keeps a failed assert from leaving the watcher subscribed.
        try {
            // A code of 999 ends the session: an AuthStatusEvent is posted carrying the server's
            // message.
            assertEquals(999, (outcome(api.getBanner()) as VenusApiException).code)
        } finally {
            EventBus.getDefault().unregister(watcher)
        }
        assertEquals(true, watcher.event?.showDialog)
        assertEquals("signed in on another phone", watcher.event?.msg)
    }

    @Test
    fun aRequestsSignCoversEachOfItsParameters() {
        fun params(body: String, type: String) = HashMap(VenusHttpParamsUtil.requestParamsToMap(
            Request.Builder().url(server.url()).post(body.toRequestBody(type.toMediaType())).build()))
        // A JSON null comes out as the string "null".
        assertEquals(mapOf("remark" to "null", "orderNo" to "O1"), params("""{"remark":null,"orderNo":"O1"}""", "application/json"))
        // The empty pair between "&&" is dropped.
        assertEquals(mapOf("a" to "1", "b" to "2"), params("a=1&&b=2", "application/x-www-form-urlencoded"))
    }
}
