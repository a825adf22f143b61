package com.fenrano.api

import android.graphics.Bitmap
import android.view.View
import com.torsavio.library.map.entity.LatLon
import com.torsavio.library.map.entity.TripInfo

/** A map's markers and lines, each known by the id that adding it returns. */
interface gh0 {
    /** Removes all markers and lines. */
    fun f()

    /** Removes all markers. */
    fun e()

    fun removeMarker(id: String)

    /** A marker with a drawable resource's icon. */
    fun a(latlon: LatLon, resId: Int): String

    fun a(latlon: LatLon, bitmap: Bitmap): String

    /** A marker with an asset's icon. */
    fun a(latlon: LatLon, path: String): String

    /** A marker that shows [view] as its info window. */
    fun a(latlon: LatLon, view: View, iconRes: Int?): String

    fun a(id: String, isVisible: Boolean)

    /** A line; its id, or null when the map draws none. */
    fun a(info: TripInfo): String?

    /** Removes a line. */
    fun a(id: String)

    fun a(): nh0
}
