package com.fenrano.api

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.util.Log
import android.view.View
import com.didi.map.outer.model.LatLng
import com.fenrano.api.maps.model.BitmapDescriptor

/*
 * Stand-in for the DiDi navigation SDK's overlay internals that the speed-camera layer
 * (ElectriEyeMarkerLayer) uses (the SDK is not published, and a map is not rebuilt here): the
 * navigation overlay, its map with markers kept as objects, the route's marker infos, asset
 * icons. Only the members the layer calls.
 */

/** What a layer of route markers is told by the navigation overlay. */
interface MarkerOverlayListener {
    fun onMarkerTap(mapMarker: MapMarker)
    fun onMarkerLongPress(mapMarker: MapMarker)
    fun clearAll()
    fun setMarkersVisible(visible: Boolean)
    fun onShow()
    fun onDestroy()
    fun removeInfo(info: RouteMarkerInfo)
    fun setNightMode(isNight: Boolean)
    fun addInfos(infos: List<RouteMarkerInfo>?)
}

/** A marker on the route: a speed camera (type, speed limit) at a point of the route. */
class RouteMarkerInfo(@JvmField val uid: LatLng, @JvmField val type: Int, @JvmField val speed: Int, @JvmField val weight: Int) {
    @JvmField var iconName: String? = null
    @JvmField var usesDefaultIcon = false
    @JvmField var startId = 0
    @JvmField var endId = 0
}

object RouteInfo {
    @JvmField var routeId: String? = null
}

class NavigationOverlay(val didiMap: DidiMap?) {
    var isVisible = true
}

/** The overlay's map: its markers as objects. */
class DidiMap(val mapView: View) {
    val markers = ArrayList<MapMarker>()
    var isDestroyed = false

    fun addMarker(options: MapMarkerOptions): MapMarker? =
        if (isDestroyed) null else MapMarker("eye_${markers.size}", options, this).also { markers.add(it) }
}

class MapMarkerOptions {
    var anchorU = 0.5f
    var anchorV = 0.5f
    var visible = true
    var icon: BitmapDescriptor? = null
    var zIndex = 0f
    var position: LatLng? = null
    var clickable = false

    fun anchor(u: Float, v: Float) = apply { anchorU = u; anchorV = v }
    fun visible(visible: Boolean) = apply { this.visible = visible }
    fun icon(icon: BitmapDescriptor?) = apply { this.icon = icon }
    fun zIndex(zIndex: Float) = apply { this.zIndex = zIndex }
    fun position(position: LatLng?) = apply { this.position = position }
    fun clickable(clickable: Boolean) = apply { this.clickable = clickable }
}

class MapMarker(val id: String, private val options: MapMarkerOptions, private val map: DidiMap) {
    var tag: String? = null
    var isVisible = options.visible
    var alpha = 1f
    var zIndex = options.zIndex
    var icon = options.icon
    var infoWindowEnable = true
    var animation: MarkerFadeAnimation? = null
    val position: LatLng? get() = options.position
    /** Where it shows on screen; the stand-in map lays nothing out. */
    val screenRect: Rect? get() = null

    fun setAnchor(u: Float, v: Float) {
        options.anchor(u, v)
    }

    /** The fade ends at once. */
    fun startAnimation() {
        animation?.let { alpha = it.to }
    }

    fun remove() {
        map.markers.remove(this)
    }
}

class MarkerFadeAnimation(val from: Float, val to: Float) {
    var duration = 0L
}

object OverlayBitmapDescriptorFactory {
    @JvmStatic
    fun fromBitmap(bitmap: Bitmap?, recycle: Boolean) = BitmapDescriptor(bitmap)
}

/** The SDK's icons are drawn for xhdpi; the stand-in keeps them as they are. */
object XhResourceAdapter {
    @JvmStatic
    fun adaptFromXhResource(bitmap: Bitmap?): Bitmap? = bitmap
}

object NavUtils {
    @JvmStatic
    fun getAssetBitmap(ctx: Context, name: String, cache: Boolean): Bitmap? =
        ctx.assets.open(name).use { BitmapFactory.decodeStream(it) }

    @JvmStatic
    fun navKeyLog(msg: String) {
        Log.i("NavUtils", msg)
    }
}
