package com.dorrenor.ordermodule.presenter.operate

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/** The great-circle distance in metres between two points given as longitude, latitude. */
fun calculateDistance(lon1: Double, lat1: Double, lon2: Double, lat2: Double): Double {
    val rad = Math.PI / 180
    val a = sin((lat2 - lat1) * rad / 2).pow(2) + cos(lat1 * rad) * cos(lat2 * rad) * sin((lon2 - lon1) * rad / 2).pow(2)
    // Haversine on a sphere of radius 6,371 km: one degree of latitude comes to about 111,195 m.
    return 2 * 6371000.0 * asin(sqrt(a))
}
