package com.dorrenor.ordermodule.presenter.operate

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.bralevex.library.http.util.VenusTimeManager
import com.dorrenor.ordermodule.R
import com.fenrano.api.maps.DiMap
import com.fenrano.api.maps.MapView
import com.fenrano.api.maps.OnMapReadyCallback
import com.torsavio.library.dmap.entity.NavType
import com.torsavio.library.dmap.entity.OrderInitConfig
import com.torsavio.library.dmap.entity.OrderSource
import com.torsavio.library.map.entity.LatLon
import com.torsavio.library.map.entity.NavRoute
import com.torsavio.library.map.entity.RoadInfo
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The order map: the pick-up waiting timer (the marker's waited time, the cancel rule's check after the
 * limit), the route timeout's end with the page, the road and bridge toggles.
 */
@RunWith(RobolectricTestRunner::class)
class OrderMapControlTest {
    /**
     * Timers on the computation scheduler move only when tick() advances this clock.
     */
    private val clock = TestScheduler()

    @After
    fun tearDown() {
        // Resets the scheduler handler so the test clock does not leak into other tests.
        RxJavaPlugins.reset()
    }

    private fun tick(seconds: Long) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS)
        // Runs what the timers posted to the main thread before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The control adds its MapView here, and the first test reads it back as child 0.
     */
    private val container = FrameLayout(app)

    /** A control on a loaded map, its navigation set up for the pick-up. */
    private fun navigatingControl(): OrderMapControl {
        val control = OrderMapControl(app, container)
        control.initMap()
        control.initNavigation(OrderInitConfig.createOrderInitConfig(
            "10001", "13800000000", "P100", "O100", OrderInitConfig.STAGE_PICKUP, OrderSource.THIRD, NavType.NavTypeOrder)) {}
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(control.isNavInitialized())
        return control
    }

    @Test
    fun theWaitedTimeShowsOnThePickUpMarkerAndTheCancelRuleIsCheckedOnceThePassengerIsLate() {
        // Installed before the control is built, so intervals it starts on the computation
        // scheduler run on clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val control = navigatingControl()
        var map: DiMap? = null
        (container.getChildAt(0) as MapView).getMap(object : OnMapReadyCallback {
            override fun onMapReady(diMap: DiMap) { map = diMap }
        })
        val checks = ArrayList<String>()
        control.setRouteChecker { distance, minutes -> checks.add("$distance m $minutes min"); false }
        // The cancel rule: 100 m around the pick-up point, 2 minutes of waiting.
        control.updateBounds(100, 2)

        // 61 s of waiting shows as 01:0x and is under the 2-minute limit, so the rule is not
        // checked yet.
        val arrived = VenusTimeManager.INSTANCE.serverTime - 61_000
        control.showPassengerMarker(LatLon(30.0, 120.0), arrived.toString())
        // tick(0) runs the first emission without moving time.
        tick(0)
        val marker = map!!.markers.single()
        assertEquals(30.0, marker.options.position!!.latitude, 0.0)
        val waited = marker.infoWindow!!.findViewById<TextView>(R.id.tv_waiting_time)
        assertTrue(waited.text.toString(), waited.text.matches(Regex("01:0\\d")))
        assertEquals(listOf<String>(), checks)

        // Over the limit the rule is checked; its "no" stops further checks.
        control.clearPassengerMarker()
        // 60 s earlier still gives 121 s of waiting, over the limit. The checker receives 100 m
        // and 2 min.
        control.showPassengerMarker(LatLon(30.0, 120.0), (arrived - 60_000).toString())
        tick(0)
        // One more second passes. The checker returned false, so it stays at a single call.
        tick(1)
        assertTrue(waited.text.matches(Regex("02:0\\d")))
        assertEquals(listOf("100 m 2 min"), checks)
        // Clearing and showing again leaves one marker, not two.
        assertEquals(1, map!!.markers.size)
    }

    @Test
    fun aRouteStillPlanningWhenItsPageEndsIsNotReportedAfterwards() {
        val page = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val control = navigatingControl()
        // The control observes the page, so destroying the page must stop route reports.
        page.get().lifecycle.addObserver(control)
        val reported = ArrayList<NavRoute?>()
        control.setNavigationListener(object : OrderMapControl.NavigationListener {
            override fun onRouteResult(route: NavRoute?) { reported.add(route) }
            override fun onBridgeStateChanged(isOnBridge: Boolean) {}
            override fun onRouteCleared() {}
            override fun onRoadTypeChanged(roadInfo: RoadInfo) {}
            override fun onRouteFailed() {}
        })

        control.startLightNavigation(R.drawable.ic_location_ending_point, LatLon(30.0, 120.0), LatLon(30.1, 120.1))
        page.pause().stop().destroy()
        // Past the 15 s route timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        assertEquals(listOf<NavRoute?>(), reported)
    }

    @Test
    fun theRoadAndBridgeTogglesEachPassTheirOwnState() {
        val root = View.inflate(app, R.layout.order_map_operation_fragment, null)
        val info = OrderInfoPresenter(app, root)
        val selected = ArrayList<String>()
        info.registerCallback(object : OrderInfoPresenter.ActionCallback {
            override fun onViewClick(view: View) {}
            override fun onViewSelected(view: View, value: Int) {
                selected.add((if (view.id == R.id.toggle_road_type) "road " else "bridge ") + value)
            }
        })
        // On the main road, under the bridge.
        info.applyRoadInfo(RoadInfo(RoadInfo.TYPE_ONE, true))
        info.applyRoadInfo(RoadInfo(RoadInfo.TYPE_FOUR, true))

        // Each toggle reports its own value after the two calls above: the road toggle 1, the
        // bridge toggle 2.
        root.findViewById<View>(R.id.toggle_road_type).performClick()
        root.findViewById<View>(R.id.toggle_bridge).performClick()
        assertEquals(listOf("road 1", "bridge 2"), selected)
    }
}
