package com.didi.map.outer.model

/** Stand-in for the DiDi map SDK's point (the SDK is not published): equal when both degrees are. */
data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)
