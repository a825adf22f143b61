package com.bralevex.library.location.common.entity

/**
 * One location fix of the driver's device.
 */
class VenusLocation {
    /**
     * toVenus leaves this and locationType, gpsAccuracyBad, cityCode and mark at their defaults.
     */
    var mapType: Int? = null
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var bearing: Float = 0f
    var accuracy: Float = 0f
    var altitude: Double = 0.0
    var speed: Float = 0f
    var locationType: Int = 0
    var locationTime: Long = 0
    var deviceTime: Long = 0
    var gpsAccuracyBad: Boolean = false
    var cityCode: String? = null
    var mark: String? = null

    /** The named area (AOI) the fix lies in, when the location source knows it. */
    var aoiName: String? = null
}
