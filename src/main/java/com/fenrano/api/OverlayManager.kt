package com.fenrano.api

import android.graphics.Bitmap
import android.view.View
import com.torsavio.library.map.entity.LatLon
import com.torsavio.library.map.entity.TripInfo

/** A map's markers and lines, each known by the id that adding it returns. */
interface OverlayManager {
    /** Removes all markers and lines. */
    fun clearAllOverlays()

    /** Removes all markers. */
    fun removeAllMarkers()

    fun removeMarker(id: String)

    /** A marker with a drawable resource's icon. */
    fun addMarker(latlon: LatLon, resId: Int): String

    fun addMarker(latlon: LatLon, bitmap: Bitmap): String

    /** A marker with an asset's icon. */
    fun addMarker(latlon: LatLon, path: String): String

    /** A marker that shows [view] as its info window. */
    fun addViewMarker(latlon: LatLon, view: View, iconRes: Int?): String

    fun setMarkerVisible(id: String, isVisible: Boolean)

    /** A line; its id, or null when the map draws none. */
    fun addPolyline(info: TripInfo): String?

    /** Removes a line. */
    fun removePolyline(id: String)

    fun logger(): MapLogger
}
