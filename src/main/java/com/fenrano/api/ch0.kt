package com.fenrano.api

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import com.torsavio.library.map.entity.LatLon
import com.torsavio.library.map.entity.Pos
import com.torsavio.library.map.entity.TripInfo

/**
 * A map controller: the map view, its camera, route planning and navigation are the SDK's part
 * (the abstract members); markers and lines go to the overlay manager set with a(gh0). The
 * readable members are the forms the screens call.
 */
abstract class ch0 : gh0 {
    private var overlayManager: gh0? = null
    private var logger: nh0? = null
    private var mapLoadedListener: MapLoadedListener? = null
    private var naviEventListener: NaviEventListener? = null

    /** Navigation's mode: 1 light, 2 full, null none. */
    abstract fun g(): Int?

    /** Leaves full navigation. */
    abstract fun h()

    /** Starts full navigation. */
    abstract fun i()

    /** Makes the log. */
    abstract fun j(): nh0?

    /** Clears the map. */
    abstract fun k()

    abstract fun onStart()
    abstract fun onResume()
    abstract fun onPause()
    abstract fun onStop()
    abstract fun onDestroy()
    abstract fun setTrafficEnabled(enable: Boolean)
    abstract fun switchBridge(bridgeType: Int)
    abstract fun switchMainRoad(roadType: Int)

    /** Zooms out. */
    abstract fun b()

    /** Zooms in. */
    abstract fun c()

    /** Stops navigation. */
    abstract fun d()

    /** Plans a route without starting navigation. */
    abstract fun b(start: LatLon, end: LatLon, callback: ih0?)

    /** Adds the map view, centred on [position] when given. */
    abstract fun a(position: LatLon?)

    /** Sets navigation up from an order's bundle (OrderInitConfig); false when it can't. */
    abstract fun a(bundle: Bundle?): Boolean

    abstract fun a(position: LatLon, animate: Boolean)

    abstract fun a(distance: Float, pos: Pos)

    /** Plans a route and starts light navigation on it. */
    abstract fun a(start: LatLon, end: LatLon, callback: ih0?)

    /** Fits the points in the navigation view. */
    abstract fun a(points: MutableList<LatLon>?)

    abstract fun a(points: MutableList<LatLon>, rect: Rect?)

    /** The navigation panel's margins. */
    abstract fun a(rect: Rect?)

    override fun a(): nh0 = logger ?: (j() ?: mh0.a.a(javaClass.simpleName)).also { logger = it }

    fun l(): MapLoadedListener? = mapLoadedListener

    fun m(): NaviEventListener? = naviEventListener

    fun a(manager: gh0) {
        overlayManager = manager
    }

    override fun f() {
        overlayManager?.f()
    }

    override fun e() {
        overlayManager?.e()
    }

    override fun removeMarker(id: String) {
        overlayManager?.removeMarker(id)
    }

    override fun a(latlon: LatLon, resId: Int): String = overlayManager?.a(latlon, resId).orEmpty()

    override fun a(latlon: LatLon, bitmap: Bitmap): String = overlayManager?.a(latlon, bitmap).orEmpty()

    override fun a(latlon: LatLon, path: String): String = overlayManager?.a(latlon, path).orEmpty()

    override fun a(latlon: LatLon, view: View, iconRes: Int?): String = overlayManager?.a(latlon, view, iconRes).orEmpty()

    override fun a(id: String, isVisible: Boolean) {
        overlayManager?.a(id, isVisible)
    }

    override fun a(info: TripInfo): String? = overlayManager?.a(info)

    override fun a(id: String) {
        overlayManager?.a(id)
    }

    fun onCreate() = a(null as LatLon?)
    fun initMap() = onCreate()
    fun setMapLoadedListener(listener: MapLoadedListener?) {
        mapLoadedListener = listener
    }
    fun setNaviEventListener(listener: NaviEventListener?) {
        naviEventListener = listener
    }
    fun setMapLayerEnabled(enabled: Boolean) = setTrafficEnabled(enabled)
    fun initNavigation2(bundle: Bundle?) = a(bundle)
    fun initNavInfo(bundle: Bundle?) = a(bundle)
    fun moveToPosition(position: LatLon, animate: Boolean = false) = a(position, animate)
    fun fitPointsInView(points: List<LatLon>, rect: Rect?) = a(points.toMutableList(), rect)
    fun zoomToPoints(points: List<LatLon>?) = a(points?.toMutableList())
    fun setMargins(rect: Rect?) = a(rect)
    fun calculateRoute(start: LatLon, end: LatLon, callback: ih0?) = b(start, end, callback)
    fun showRoutePlan2(start: LatLon, end: LatLon, callback: ih0?) = a(start, end, callback)
    fun getNavModeCode() = g()
    fun exitFullNavigation2() = h()
    fun startNavigation2() = i()
    fun stopNavigation2() = d()
    fun addMarker(position: LatLon, bitmap: Bitmap) = a(position, bitmap)
    fun addMarker(position: LatLon, resId: Int) = a(position, resId)
    fun addViewMarker(position: LatLon, view: View, iconRes: Int?) = a(position, view, iconRes)
    fun setMarkerVisible(id: String, visible: Boolean) = a(id, visible)
    fun addPolyline(trip: TripInfo) = a(trip)
}
