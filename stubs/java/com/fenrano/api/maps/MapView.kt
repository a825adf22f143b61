package com.fenrano.api.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.fenrano.api.maps.model.CameraPosition
import com.fenrano.api.maps.model.CameraUpdate
import com.fenrano.api.maps.model.LatLng
import com.fenrano.api.maps.model.Marker
import com.fenrano.api.maps.model.MarkerOptions
import com.fenrano.api.maps.model.Polyline
import com.fenrano.api.maps.model.PolylineOptions
import android.view.View

/*
 * Stand-in for the DiDi map SDK's map (the SDK is not published, and a map is not rebuilt here):
 * MapView draws a plain background; DiMap keeps its markers, lines, camera and traffic flag as
 * objects. Only the members the app calls.
 */

/** The map's view: a plain background; the map is handed out once the view's looper runs. */
class MapView(context: Context, options: MapOptions?) : FrameLayout(context) {
    private val map = DiMap(this, options?.camera ?: CameraPosition(LatLng(39.908, 116.397), 17F, 0f, 0f))

    init {
        setWillNotDraw(false)
    }

    /** As the SDK does, the map is ready only after the caller's current step (posted). */
    fun getMap(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { if (!map.isDestroyed) callback.onMapReady(map) }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(if (map.traffic) Color.rgb(0xE3, 0xEE, 0xE0) else Color.rgb(0xEE, 0xEB, 0xE3))
    }

    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}

    fun onDestroy() {
        map.clear()
        map.isDestroyed = true
    }
}

interface OnMapReadyCallback {
    fun onMapReady(diMap: DiMap)
}

class MapOptions {
    internal var camera: CameraPosition? = null

    fun cameraPosition(position: CameraPosition): MapOptions = apply { camera = position }
}

class UiSettings {
    var rotateGestures = false
        private set

    fun setRotateGesturesEnabled(enabled: Boolean) {
        rotateGestures = enabled
    }
}

/** The map: markers and lines as objects, the camera, the traffic layer's flag. */
class DiMap internal constructor(val mapView: MapView, camera: CameraPosition) {
    interface CancelableCallback {
        fun onCancel()
        fun onFinish()
    }

    interface InfoWindowAdapter {
        fun getInfoWindow(marker: Marker?): View
    }

    val markers = ArrayList<Marker>()
    val polylines = ArrayList<Polyline>()
    var cameraPosition: CameraPosition = camera
        private set
    var traffic = false
        private set
    var isDestroyed = false
        internal set
    private val uiSettings = UiSettings()
    private var nextId = 0

    fun getUiSettings(): UiSettings = uiSettings

    fun clear() {
        markers.clear()
        polylines.clear()
    }

    fun setTrafficEnabled(enabled: Boolean) {
        traffic = enabled
        mapView.invalidate()
    }

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = update.apply(cameraPosition, mapView.width, mapView.height)
    }

    /** No animation: the camera is where it ends at once, then the callback finishes. */
    fun animateCamera(update: CameraUpdate, durationMs: Long, callback: CancelableCallback?) {
        moveCamera(update)
        callback?.onFinish()
    }

    fun addMarker(options: MarkerOptions): Marker = Marker("marker_${nextId++}", options, this).also { markers.add(it) }

    fun addPolyline(options: PolylineOptions): Polyline = Polyline("polyline_${nextId++}", options, this).also { polylines.add(it) }
}
