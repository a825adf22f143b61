/*
 * Coordinate system names, each paired with its lowercase string value.
 */
package com.torsavio.module.basecommon.config

enum class Coordinate(val value: String) {
    GCJ02("gcj02"),
    WGS84("wgs84"),
    BD09LL("bd09ll"),
    BD09MC("bd09mc")
}
