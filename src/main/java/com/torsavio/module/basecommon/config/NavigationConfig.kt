/*
 * Shared mutable route endpoints and POI names, null until set, plus a Coordinate mode defaulting
 * to GCJ02.
 */
package com.torsavio.module.basecommon.config

object NavigationConfig {
    var startLon: Double? = null
    var startLat: Double? = null

    var endLon: Double? = null
    var endLat: Double? = null

    var startPoiName: String? = null
    var endPoiName: String? = null

    var mode = Coordinate.GCJ02
}
