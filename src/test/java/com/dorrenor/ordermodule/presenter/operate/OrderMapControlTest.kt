package com.dorrenor.ordermodule.presenter.operate

import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.bralevex.library.http.util.VenusTimeManager
import com.dorrenor.ordermodule.R
import com.fenrano.api.maps.DiMap
import com.fenrano.api.maps.MapView
import com.fenrano.api.maps.OnMapReadyCallback
import com.torsavio.library.dmap.entity.NavType
import com.torsavio.library.dmap.entity.OrderInitConfig
import com.torsavio.library.dmap.entity.OrderSource
import com.torsavio.library.map.entity.LatLon
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The pick-up waiting timer on the order map: the marker's waited time, the cancel rule's check after the limit. */
@RunWith(RobolectricTestRunner::class)
class OrderMapControlTest {
    private val clock = TestScheduler()

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
    }

    private fun tick(seconds: Long) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theWaitedTimeShowsOnThePickUpMarkerAndTheCancelRuleIsCheckedOnceThePassengerIsLate() {
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val app = RuntimeEnvironment.getApplication()
        val container = FrameLayout(app)
        val control = OrderMapControl(app, container)
        control.initMap()
        control.initNavigation3(OrderInitConfig.createOrderInitConfig(
            "10001", "13800000000", "P100", "O100", OrderInitConfig.STAGE_PICKUP, OrderSource.THIRD, NavType.NavTypeOrder)) {}
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(control.isNavInitialized())
        var map: DiMap? = null
        (container.getChildAt(0) as MapView).getMap(object : OnMapReadyCallback {
            override fun onMapReady(diMap: DiMap) { map = diMap }
        })
        val checks = ArrayList<String>()
        control.setRouteChecker { distance, minutes -> checks.add("$distance m $minutes min"); false }
        // The cancel rule: 100 m around the pick-up point, 2 minutes of waiting.
        control.updateBounds(100, 2)

        val arrived = VenusTimeManager.INSTANCE.serverTime - 61_000
        control.showPassengerMarker(LatLon(30.0, 120.0), arrived.toString())
        tick(0)
        val marker = map!!.markers.single()
        assertEquals(30.0, marker.options.position!!.latitude, 0.0)
        val waited = marker.infoWindow!!.findViewById<TextView>(R.id.tv_waiting_time)
        assertTrue(waited.text.toString(), waited.text.matches(Regex("01:0\\d")))
        assertEquals(listOf<String>(), checks)

        // Over the limit the rule is checked; its "no" stops further checks.
        control.clearPassengerMarker()
        control.showPassengerMarker(LatLon(30.0, 120.0), (arrived - 60_000).toString())
        tick(0)
        tick(1)
        assertTrue(waited.text.matches(Regex("02:0\\d")))
        assertEquals(listOf("100 m 2 min"), checks)
        assertEquals(1, map!!.markers.size)
    }
}
