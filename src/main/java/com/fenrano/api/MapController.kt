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
 * (the abstract members); markers and lines go to the overlay manager set with
 * setOverlayManager. The other members are the forms the screens call.
 */
abstract class MapController : OverlayManager {
    private var overlayManager: OverlayManager? = null
    private var logger: MapLogger? = null
    private var mapLoadedListener: MapLoadedListener? = null
    private var naviEventListener: NaviEventListener? = null

    /** Navigation's mode: 1 light, 2 full, null none. */
    abstract fun getNavModeCode(): Int?

    /** Leaves full navigation. */
    abstract fun exitFullNavigation()

    /** Starts full navigation. */
    abstract fun startNavigation()

    /** Makes the log. */
    abstract fun createLogger(): MapLogger?

    /** Clears the map. */
    abstract fun clearMap()

    abstract fun onStart()
    abstract fun onResume()
    abstract fun onPause()
    abstract fun onStop()
    abstract fun onDestroy()
    abstract fun setTrafficEnabled(enable: Boolean)
    abstract fun switchBridge(bridgeType: Int)
    abstract fun switchMainRoad(roadType: Int)

    /** Zooms out. */
    abstract fun zoomOut()

    /** Zooms in. */
    abstract fun zoomIn()

    /** Stops navigation. */
    abstract fun stopNavigation()

    /** Plans a route without starting navigation. */
    abstract fun calculateRoute(start: LatLon, end: LatLon, callback: RouteCallback?)

    /** Adds the map view, centred on [position] when given. */
    abstract fun initMapView(position: LatLon?)

    /** Sets navigation up from an order's bundle (OrderInitConfig); false when it can't. */
    abstract fun initNavigation(bundle: Bundle?): Boolean

    /**
     * Overrides take this default, so callers may leave out animate.
     */
    abstract fun moveToPosition(position: LatLon, animate: Boolean = false)

    abstract fun scrollMap(distance: Float, pos: Pos)

    /** Plans a route and starts light navigation on it. */
    abstract fun showRoutePlan(start: LatLon, end: LatLon, callback: RouteCallback?)

    /** Fits the points in the navigation view. */
    abstract fun zoomToPoints(points: List<LatLon>?)

    abstract fun fitPointsInView(points: List<LatLon>, rect: Rect?)

    /** The navigation panel's margins. */
    abstract fun setMargins(rect: Rect?)

    /**
     * The logger is made once. With no logger of its own, it falls back to the default, named
     * after the class.
     */
    override fun logger(): MapLogger = logger ?: (createLogger() ?: MapLoggerFactory.DEFAULT.create(javaClass.simpleName)).also { logger = it }

    /**
     * The listeners are only stored here. Nothing in this class calls them.
     */
    fun getMapLoadedListener(): MapLoadedListener? = mapLoadedListener

    fun getNaviEventListener(): NaviEventListener? = naviEventListener

    /**
     * Until this is called, the overlay calls below do nothing.
     */
    fun setOverlayManager(manager: OverlayManager) {
        overlayManager = manager
    }

    /**
     * Every overlay call is passed on to the manager set by setOverlayManager.
     */
    override fun clearAllOverlays() {
        overlayManager?.clearAllOverlays()
    }

    override fun removeAllMarkers() {
        overlayManager?.removeAllMarkers()
    }

    override fun removeMarker(id: String) {
        overlayManager?.removeMarker(id)
    }

    /**
     * With no overlay manager, the id is "", and addPolyline gives null.
     */
    override fun addMarker(latlon: LatLon, resId: Int): String = overlayManager?.addMarker(latlon, resId).orEmpty()

    override fun addMarker(latlon: LatLon, bitmap: Bitmap): String = overlayManager?.addMarker(latlon, bitmap).orEmpty()

    override fun addMarker(latlon: LatLon, path: String): String = overlayManager?.addMarker(latlon, path).orEmpty()

    override fun addViewMarker(latlon: LatLon, view: View, iconRes: Int?): String = overlayManager?.addViewMarker(latlon, view, iconRes).orEmpty()

    override fun setMarkerVisible(id: String, isVisible: Boolean) {
        overlayManager?.setMarkerVisible(id, isVisible)
    }

    override fun addPolyline(info: TripInfo): String? = overlayManager?.addPolyline(info)

    override fun removePolyline(id: String) {
        overlayManager?.removePolyline(id)
    }

    /**
     * With no position, the map view is added without centring.
     */
    fun onCreate() = initMapView(null)
    /**
     * initMap, setMapLayerEnabled and initNavInfo are other names for onCreate, setTrafficEnabled
     * and initNavigation.
     */
    fun initMap() = onCreate()
    fun setMapLoadedListener(listener: MapLoadedListener?) {
        mapLoadedListener = listener
    }
    fun setNaviEventListener(listener: NaviEventListener?) {
        naviEventListener = listener
    }
    fun setMapLayerEnabled(enabled: Boolean) = setTrafficEnabled(enabled)
    /**
     * Returns initNavigation's result: false when the bundle can't set navigation up.
     */
    fun initNavInfo(bundle: Bundle?) = initNavigation(bundle)
}
