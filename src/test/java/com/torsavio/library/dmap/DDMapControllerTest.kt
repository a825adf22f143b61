package com.torsavio.library.dmap

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.widget.FrameLayout
import com.fenrano.api.MapLoadedListener
import com.fenrano.api.NaviEventListener
import com.fenrano.api.RouteCallback
import com.fenrano.api.maps.DiMap
import com.fenrano.api.maps.MapView
import com.fenrano.api.maps.OnMapReadyCallback
import com.torsavio.library.dmap.entity.NavType
import com.torsavio.library.dmap.entity.OrderInitConfig
import com.torsavio.library.dmap.entity.OrderSource
import com.torsavio.library.map.entity.LatLon
import com.torsavio.library.map.entity.NavRoute
import com.torsavio.library.map.entity.RoadInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The order map's controller over the map SDK's stand-in: map, navigation, a planned route, the fixes on it. */
@RunWith(RobolectricTestRunner::class)
class DDMapControllerTest {

    @Test
    fun aRoutePlannedBetweenTwoPointsIsDrawnAndReportedWithItsLengthAndTime() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Without the permission and an enabled GPS provider, the controller gets no fixes.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val root = FrameLayout(app)
        val controller = DDMapController(app, root)
        var loaded = false
        val events = ArrayList<String>()
        // onCreate adds the MapView as root's first child.
        controller.onCreate()
        controller.setMapLoadedListener(object : MapLoadedListener {
            override fun onMapLoaded() { loaded = true }
        })
        controller.setNaviEventListener(object : NaviEventListener {
            override fun onLeftDistanceAndTime(distance: Int, time: Int) { events.add("left $distance $time") }
            override fun onArriveDestination() { events.add("arrived") }
            override fun onNavigationExit() {}
            override fun onVoiceBroadcast(s: String?) {}
            override fun onBridgeModeChanged(mode: Int) {}
            override fun onRoadTypeChanged(roadType: RoadInfo) {}
        })
        // The load callback runs only when the main looper is idled, after the listener is set.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(loaded)
        assertTrue(controller.initNavigation(OrderInitConfig.createOrderInitConfig(
            "10001", "13800000000", "P100", "O100", OrderInitConfig.STAGE_PICKUP, OrderSource.THIRD, NavType.NavTypeOrder)))

        var planned: NavRoute? = null
        // 0.01 degrees of latitude: 1111 m, 3 minutes at the stand-in's 30 km/h.
        controller.showRoutePlan(LatLon(30.0, 120.0), LatLon(30.01, 120.0), object : RouteCallback {
            override fun onSuccess(route: NavRoute?) { planned = route }
            override fun onFail(errMsg: String?) { events.add("fail $errMsg") }
        })
        shadowOf(Looper.getMainLooper()).idle()

        // 1111 m at 30 km/h (500 m per minute) is 2.2 minutes, reported as 3, so the time is
        // rounded up.
        assertEquals(1111, planned!!.distance)
        assertEquals(3, planned!!.time)
        assertEquals(listOf(30.0, 30.01), planned!!.points.map { it.latitude })
        assertEquals(1, controller.getNavModeCode())
        // The MapView's map comes through a callback that the idle below delivers.
        var map: DiMap? = null
        (root.getChildAt(0) as MapView).getMap(object : OnMapReadyCallback {
            override fun onMapReady(diMap: DiMap) { map = diMap }
        })
        shadowOf(Looper.getMainLooper()).idle()
        // The planned route is the map's only polyline.
        assertEquals(listOf(30.0, 30.01), map!!.polylines.single().options.points.map { it.latitude })

        // A fix 40 m short of the end: that is left, and counts as the arrival.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.00964; longitude = 120.0 })
        // 30.01 − 30.00964 = 0.00036 degrees, about 40 m; 0.08 minutes is reported as 1.
        shadowOf(Looper.getMainLooper()).idle()
        // The remaining distance is reported before the arrival.
        assertEquals(listOf("left 40 1", "arrived"), events)
    }

    @Test
    fun aSecondMapStartKeepsTheOneMapView() {
        val root = FrameLayout(RuntimeEnvironment.getApplication())
        val controller = DDMapController(RuntimeEnvironment.getApplication(), root)
        controller.onCreate()
        // A second onCreate must not add another MapView.
        controller.onCreate()
        assertEquals(1, root.childCount)
    }
}
