package com.torsavio.module.basecommon.response.order

/** An order's driven track (LxApi.getTripTrack) and the trip's start and end points, degrees as text. */
data class OrderTrackResponse(
    var location: List<Point>? = null,
    var tripStartLat: String? = null,
    var tripStartLon: String? = null,
    var tripEndLat: String? = null,
    var tripEndLon: String? = null
) {
    /**
     * Both values are text and may be null; parse each before use.
     */
    data class Point(var lat: String? = null, var lon: String? = null)
}
