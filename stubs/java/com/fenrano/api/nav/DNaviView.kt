package com.fenrano.api.nav

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.fenrano.api.maps.DiMap
import com.fenrano.api.maps.MapView
import com.fenrano.api.maps.model.CameraUpdateFactory
import com.fenrano.api.maps.model.LatLng
import com.fenrano.api.maps.model.Polyline
import com.fenrano.api.maps.model.PolylineOptions
import com.fenrano.api.nav.model.DNaviDriverInfo
import com.fenrano.api.nav.model.DNaviOrderInfo
import com.fenrano.api.nav.model.DiDiTtsText
import com.fenrano.api.nav.model.ParallelRoadInfo
import com.fenrano.api.nav.route.IGetRoutesCallback
import kotlin.math.asin
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/*
 * Stand-in for the DiDi navigation SDK (the SDK is not published, and navigation is not rebuilt
 * here): a route is the straight line between its points, its length the great-circle distance,
 * its time that length at a fixed speed; once a route is started, the device's location fixes
 * (the platform's GPS, else network, provider) give the distance and time left and the arrival.
 * The navigation panel draws nothing. Only the members the app calls.
 */

enum class DNavType { TYPE_ORDER_NAV, TYPE_NORMAL_NAV }

class DNavOptions(val driverInfo: DNaviDriverInfo, val orderInfo: DNaviOrderInfo, val navType: DNavType, val debug: Boolean)

/** A planned route: length in metres, time in minutes. */
class DNavRoute(private val points: List<LatLng>) {
    private val distance = points.zipWithNext { a, b -> DNaviPresenter.metres(a, b) }.sum().toInt()

    fun getDistance(): Int = distance

    fun getDistanceInfo(): String = String.format("%.1fkm", distance / 1000.0)

    fun getTime(): Int = DNaviPresenter.minutes(distance)

    fun getRoutePoints(): List<LatLng> = points
}

/** What navigation tells the app. */
interface DMapNavListener {
    fun onArriveDestination()
    fun onParallelRoad(info: ParallelRoadInfo?)
    fun onNaviViewClose()
    fun onTtsCallback(text: DiDiTtsText?)
    fun onZoomStatusChange(zoomOut: Boolean, progress: Int)
    fun onLeftDistanceAndTime(distance: Int, time: Int)
}

interface DNaviContract {
    interface INaviView {
        val presenter: INaviPresenter
        fun onMapVisibility(visible: Boolean)
        fun onWindowFocusChanged(hasFocus: Boolean)
        fun onDestroy()
    }

    interface INaviPresenter {
        fun initMap(map: DiMap?)
        fun setDMapNavListener(listener: DMapNavListener?)
        fun calculateRoutes(from: LatLng, to: LatLng, passBy: List<LatLng>?, callback: IGetRoutesCallback)
        fun start(route: DNavRoute)
        fun stop()
        fun changeToLightNav()
        fun changeToFullNav()
        fun fullScreen(state: Int)
        fun switchBridge(type: Int)
        fun switchMainRoad(type: Int)
        fun getRemainingDistance(default: Int): Int
        fun getRemainingTime(default: Int): Int
        fun zoomToBestView(current: LatLng?, points: List<LatLng?>, padding: Int)
        fun topMarginChange(margin: Int, listener: Any?)
        fun bottomMarginChange(margin: Int, listener: Any?)
    }
}

class DNaviView(context: Context, mapView: MapView?, root: ViewGroup, val options: DNavOptions) : DNaviContract.INaviView {
    override val presenter: DNaviPresenter = DNaviPresenter(context.applicationContext)

    override fun onMapVisibility(visible: Boolean) {}

    override fun onWindowFocusChanged(hasFocus: Boolean) {}

    override fun onDestroy() {
        presenter.stop()
    }
}

class DNaviPresenter internal constructor(private val context: Context) : DNaviContract.INaviPresenter {
    companion object {
        /** The fixed speed of the route times: 30 km/h, in metres a minute. */
        const val METRES_PER_MINUTE = 500.0
        /** Closer than this to the route's end counts as arrived. */
        const val ARRIVE_METRES = 50.0

        fun metres(a: LatLng, b: LatLng): Double {
            val dLat = Math.toRadians(b.latitude - a.latitude)
            val dLon = Math.toRadians(b.longitude - a.longitude)
            val h = sin(dLat / 2).pow(2) + cos(Math.toRadians(a.latitude)) * cos(Math.toRadians(b.latitude)) * sin(dLon / 2).pow(2)
            return 2 * 6371000.0 * asin(sqrt(h))
        }

        fun minutes(metres: Int): Int = ceil(metres / METRES_PER_MINUTE).toInt()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var map: DiMap? = null
    private var listener: DMapNavListener? = null
    var route: DNavRoute? = null
        private set
    private var routeLine: Polyline? = null
    var fullNavigation = false
        private set
    private var topMargin = 0
    private var bottomMargin = 0
    private var leftDistance = -1
    private var arrived = false
    private var updates: Pair<LocationManager, LocationListener>? = null

    override fun initMap(map: DiMap?) {
        this.map = map
    }

    override fun setDMapNavListener(listener: DMapNavListener?) {
        this.listener = listener
    }

    /** One route, the straight line; answered after the caller's step, as a route service would. */
    override fun calculateRoutes(from: LatLng, to: LatLng, passBy: List<LatLng>?, callback: IGetRoutesCallback) {
        val route = DNavRoute(listOf(from) + passBy.orEmpty() + to)
        handler.post { callback.onSuccess(mutableListOf(route)) }
    }

    @SuppressLint("MissingPermission")
    override fun start(route: DNavRoute) {
        stop()
        this.route = route
        leftDistance = route.getDistance()
        arrived = false
        routeLine = map?.addPolyline(PolylineOptions().add(route.getRoutePoints()).width(20.0))
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val provider = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).firstOrNull { lm.isProviderEnabled(it) } ?: return
        val fixes = LocationListener { onFix(it) }
        try {
            lm.requestLocationUpdates(provider, 1000L, 0f, fixes, Looper.getMainLooper())
            updates = lm to fixes
        } catch (e: SecurityException) {
            // Without the location permission the route stays drawn and nothing is told.
        }
    }

    /** The distance and time left from the fix to the route's end; close enough, the arrival. */
    fun onFix(location: Location) {
        val end = route?.getRoutePoints()?.last() ?: return
        leftDistance = metres(LatLng(location.latitude, location.longitude), end).toInt()
        listener?.onLeftDistanceAndTime(leftDistance, minutes(leftDistance))
        if (leftDistance < ARRIVE_METRES && !arrived) {
            arrived = true
            listener?.onArriveDestination()
        }
    }

    override fun stop() {
        updates?.let { (lm, fixes) -> lm.removeUpdates(fixes) }
        updates = null
        routeLine?.remove()
        routeLine = null
        route = null
        fullNavigation = false
    }

    override fun changeToLightNav() {
        fullNavigation = false
    }

    override fun changeToFullNav() {
        fullNavigation = true
    }

    override fun fullScreen(state: Int) {}

    /** A straight line has no parallel road or bridge to switch to. */
    override fun switchBridge(type: Int) {}

    override fun switchMainRoad(type: Int) {}

    override fun getRemainingDistance(default: Int): Int = if (route == null) default else leftDistance

    override fun getRemainingTime(default: Int): Int = if (route == null) default else minutes(leftDistance)

    /** Fits the points between the navigation panel's margins. */
    override fun zoomToBestView(current: LatLng?, points: List<LatLng?>, padding: Int) {
        map?.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(listOfNotNull(current) + points, 0, 0, topMargin, bottomMargin))
    }

    override fun topMarginChange(margin: Int, listener: Any?) {
        topMargin = margin
    }

    override fun bottomMarginChange(margin: Int, listener: Any?) {
        bottomMargin = margin
    }
}
