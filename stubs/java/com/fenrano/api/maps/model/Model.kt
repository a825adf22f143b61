package com.fenrano.api.maps.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.view.View
import com.fenrano.api.maps.DiMap
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

/*
 * Stand-in for the DiDi map SDK's model classes (the SDK is not published, and a map is not
 * rebuilt here): points, camera moves on a Web-Mercator scale of 256 px a world at zoom 0,
 * icons as bitmaps, markers and lines kept as objects. Only the members the app calls.
 */

data class LatLng(val latitude: Double, val longitude: Double)

data class CameraPosition(val target: LatLng, val zoom: Float, val tilt: Float, val bearing: Float)

/** A camera move: the camera it leads to from a camera and the view's size in pixels. */
fun interface CameraUpdate {
    fun apply(from: CameraPosition, width: Int, height: Int): CameraPosition
}

object CameraUpdateFactory {
    private const val MAX_ZOOM = 20f

    /** Degrees of longitude one pixel spans at [zoom]. */
    private fun degreesPerPixel(zoom: Float) = 360.0 / (256.0 * 2.0.pow(zoom.toDouble()))

    @JvmStatic
    fun zoomIn() = CameraUpdate { from, _, _ -> from.copy(zoom = min(from.zoom + 1, MAX_ZOOM)) }

    @JvmStatic
    fun zoomOut() = CameraUpdate { from, _, _ -> from.copy(zoom = max(from.zoom - 1, 0f)) }

    @JvmStatic
    fun newLatLngZoom(target: LatLng, zoom: Float) = CameraUpdate { from, _, _ -> from.copy(target = target, zoom = zoom) }

    /** Moves the view by x, y pixels (right and down). */
    @JvmStatic
    fun scrollBy(x: Float, y: Float) = CameraUpdate { from, _, _ ->
        val step = degreesPerPixel(from.zoom)
        from.copy(target = LatLng(from.target.latitude - y * step * cos(Math.toRadians(from.target.latitude)),
            from.target.longitude + x * step))
    }

    /** Centres the points and takes the largest zoom that fits them inside the padded view. */
    @JvmStatic
    fun newLatLngBoundsRect(points: List<LatLng?>, left: Int, right: Int, top: Int, bottom: Int) = CameraUpdate { from, width, height ->
        val all = points.filterNotNull()
        if (all.isEmpty()) return@CameraUpdate from
        val south = all.minOf { it.latitude }
        val north = all.maxOf { it.latitude }
        val west = all.minOf { it.longitude }
        val east = all.maxOf { it.longitude }
        val spanX = east - west
        val spanY = (north - south) / cos(Math.toRadians((north + south) / 2))
        val room = min(max(width - left - right, 1), max(height - top - bottom, 1)).toDouble()
        val span = max(spanX, spanY)
        val zoom = if (span <= 0.0) from.zoom else min(MAX_ZOOM.toDouble(), ln(room * 360.0 / (256.0 * span)) / ln(2.0)).toFloat()
        from.copy(target = LatLng((north + south) / 2, (east + west) / 2), zoom = zoom)
    }
}

class BitmapDescriptor(val bitmap: Bitmap?)

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromResource(ctx: Context, res: Int) = BitmapDescriptor(BitmapFactory.decodeResource(ctx.resources, res))

    /** The view as it draws at its measured size. */
    @JvmStatic
    fun fromView(view: View): BitmapDescriptor {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(max(view.measuredWidth, 1), max(view.measuredHeight, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return BitmapDescriptor(bitmap)
    }

    @JvmStatic
    fun fromBitmap(bitmap: Bitmap?) = BitmapDescriptor(bitmap)

    @JvmStatic
    fun fromAsset(ctx: Context, path: String) = BitmapDescriptor(try {
        ctx.assets.open(path).use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
        null
    })

    /** No icon of its own: the map's plain marker. */
    @JvmStatic
    fun defaultMarker() = BitmapDescriptor(null)
}

class MarkerOptions {
    var icon: BitmapDescriptor? = null
        private set
    var position: LatLng? = null
        private set
    var title: String? = null
        private set
    var snippet: String? = null
        private set
    var visible = true
        private set
    var withInfoWindow = false
        private set

    fun icon(icon: BitmapDescriptor?) = apply { this.icon = icon }
    fun position(position: LatLng) = apply { this.position = position }
    fun title(title: String?) = apply { this.title = title }
    fun snippet(snippet: String?) = apply { this.snippet = snippet }
    fun visible(visible: Boolean) = apply { this.visible = visible }
    fun setInfoWindowEnable(enable: Boolean) = apply { withInfoWindow = enable }
}

class Marker internal constructor(val id: String, val options: MarkerOptions, private val map: DiMap) {
    var shown = options.visible
        private set
    /** The view of the marker's info window, once shown. */
    var infoWindow: View? = null
        private set
    private var adapter: DiMap.InfoWindowAdapter? = null

    fun setVisible(visible: Boolean) {
        shown = visible
    }

    fun setInfoWindowAdapter(adapter: DiMap.InfoWindowAdapter?) {
        this.adapter = adapter
    }

    fun showInfoWindow() {
        if (options.withInfoWindow) infoWindow = adapter?.getInfoWindow(this)
    }

    fun remove() {
        map.markers.remove(this)
    }
}

class PolylineOptions {
    class MultiColorLineInfo(val index: Int, val color: Int)

    val points = ArrayList<LatLng>()
    var width = 0.0
        private set
    var colors: Array<MultiColorLineInfo> = emptyArray()
        private set
    var type = 0
        private set

    fun add(points: List<LatLng?>) = apply { this.points.addAll(points.filterNotNull()) }
    fun width(width: Double) = apply { this.width = width }
    fun multiColorLineInfo(colors: Array<MultiColorLineInfo>) = apply { this.colors = colors }
    fun type(type: Int) = apply { this.type = type }
}

class Polyline internal constructor(val id: String, val options: PolylineOptions, private val map: DiMap) {
    fun remove() {
        map.polylines.remove(this)
    }
}
