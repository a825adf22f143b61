/*
 * Places markers and polylines on a DiMap and remembers each one under the id the map gives it, so
 * later calls can hide, remove or clear it by that id. Every add path turns LatLon coordinates
 * into SDK options, adds them to the map and stores the result in markers or polylines; removals
 * call remove() on the stored object and drop its entry. Only overlays added through this manager
 * are tracked, so clearing leaves any others on the map in place.
 */
package com.torsavio.library.dmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import com.fenrano.api.Converter
import com.fenrano.api.ListConverter
import com.fenrano.api.MapLogger
import com.fenrano.api.MapLoggerFactory
import com.fenrano.api.OverlayManager
import com.fenrano.api.maps.DiMap
import com.fenrano.api.maps.model.BitmapDescriptor
import com.fenrano.api.maps.model.BitmapDescriptorFactory
import com.fenrano.api.maps.model.LatLng
import com.fenrano.api.maps.model.Marker
import com.fenrano.api.maps.model.MarkerOptions
import com.fenrano.api.maps.model.Polyline
import com.fenrano.api.maps.model.PolylineOptions
import com.torsavio.library.map.entity.LatLon
import com.torsavio.library.map.entity.TripInfo

class DMapOverlayManager(
    private val ctx: Context,
    private val diMap: DiMap,
    private val markerFactory: BitmapDescriptorProvider
) : OverlayManager {

    /**
     * Keyed by marker id; for an id not in the map, setMarkerVisible and removeMarker do nothing.
     */
    private val markers = HashMap<String, Marker?>()
    private val polylines = HashMap<String, Polyline?>()

    /**
     * Markers go first, then polylines; both maps are empty afterwards.
     */
    override fun clearAllOverlays() {
        logger().log("clearAllOverlay")
        removeAllMarkers()
        clearPolylines()
    }

    override fun removeAllMarkers() {
        logger().log("removeAllMarker : size=${markers.size}")
        for (marker in markers.entries) {
            marker.value?.remove()
        }
        markers.clear()
    }

    override fun removeMarker(id: String) {
        markers[id]?.remove()
        markers[id] = null
        markers.remove(id)
    }

    override fun addMarker(latlon: LatLon, resId: Int): String {
        return addMarkerInternal(latlon, markerFactory.fromResource(ctx, resId))
    }

    override fun addMarker(latlon: LatLon, bitmap: Bitmap): String {
        return addMarkerInternal(latlon, markerFactory.fromBitmap(bitmap))
    }

    override fun addMarker(latlon: LatLon, path: String): String {
        return addMarkerInternal(latlon, markerFactory.fromAsset(ctx, path))
    }

    /**
     * The given view becomes the marker's whole info window and is shown at once, while iconRes
     * only picks the pin image.
     */
    override fun addViewMarker(latlon: LatLon, view: View, iconRes: Int?): String {
        // A null iconRes, a decode that gives no descriptor, or any exception while decoding all
        // fall back to the SDK's default marker, so a marker is still added.
        val icon =
            try {
                if (iconRes != null) {
                    val bitmap = BitmapFactory.decodeResource(ctx.resources, iconRes)
                    BitmapDescriptorFactory.fromBitmap(bitmap) ?: BitmapDescriptorFactory.defaultMarker()
                } else {
                    BitmapDescriptorFactory.defaultMarker()
                }
            } catch (e: Exception) {
                BitmapDescriptorFactory.defaultMarker()
            }

        val markerOptions = MarkerOptions()
            .icon(icon)
            .position(LatLng(latlon.latitude, latlon.longitude))
            .setInfoWindowEnable(true)

        val marker = diMap.addMarker(markerOptions)
        marker.setInfoWindowAdapter(InfoWindowAdapterImpl(view))
        marker.showInfoWindow()

        val key = marker.id
        markers[key] = marker
        return key
    }

    private class InfoWindowAdapterImpl(private val view: View) : DiMap.InfoWindowAdapter {
        override fun getInfoWindow(marker: Marker?): View = view
    }

    /**
     * Resource, bitmap and asset markers all end here; the marker is visible from the start, and
     * its map id is both the key and the return value.
     */
    private fun addMarkerInternal(latlon: LatLon, bitmap: BitmapDescriptor): String {
        val option = MarkerOptions().icon(bitmap).position(LatLng(latlon.latitude, latlon.longitude)).title("").snippet("")
        option.visible(true)

        val marker = diMap.addMarker(option)
        val key = marker.id

        markers[key] = marker
        return key
    }

    override fun setMarkerVisible(id: String, isVisible: Boolean) {
        markers[id]?.setVisible(isVisible)
    }

    /**
     * Returns the new line's id, or null when the map gives back no polyline or no id; then
     * nothing is stored, and removePolyline cannot reach that line.
     */
    override fun addPolyline(info: TripInfo): String? {
        val colors = ArrayList<PolylineOptions.MultiColorLineInfo>()
        // Each color is paired with its place in info.color, so colors [a, b, c] become entries
        // (0, a), (1, b), (2, c).
        info.color.forEachIndexed { index, color -> colors.add(PolylineOptions.MultiColorLineInfo(index, color)) }
        // Points are converted one by one and stay in the order of info.list.
        val points = ListConverter.instance.convertAll(info.list, object : Converter<LatLon, LatLng> {
            override fun convert(from: LatLon): LatLng = LatLng(from.latitude, from.longitude)
        })
        val polyline = diMap.addPolyline(
            PolylineOptions().add(points).width(20.0)
                .multiColorLineInfo(colors.toTypedArray())
                .type(0)
        )
        polyline?.id?.let {
            polylines[it] = polyline
        }
        return polyline?.id
    }

    override fun removePolyline(id: String) {
        polylines[id]?.remove()
        polylines[id] = null
        polylines.remove(id)
    }

    private fun clearPolylines() {
        logger().log("removeAllTrackLine : size=${polylines.size}")
        for (polyline in polylines.entries) {
            polyline.value?.remove()
        }
        polylines.clear()
    }

    /**
     * A new logger tagged DDOverlayManager is made on each call instead of being kept in a field.
     */
    override fun logger(): MapLogger = MapLoggerFactory.DEFAULT.create("DDOverlayManager")
}
