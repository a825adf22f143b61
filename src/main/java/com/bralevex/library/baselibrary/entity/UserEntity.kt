package com.bralevex.library.baselibrary.entity

/**
 * The signed-in driver, as the server sends it (v1/drivers/info) and as it is cached.
 */
class UserEntity {
    var uid: String? = null
    var token: String? = null
    var phone: String? = null
    var driverNo: String? = null
    var carNo: String? = null
    var rideTypeCode: String? = null
    var cityCode: String? = null
    /** One of [AuthStatus] states. */
    var auditStatus: Int? = null
    /** One of [DriverStatus] states. */
    var driverStatus: Int? = null
    var driverStatusShow: String? = null

    /** Work state of the driver; [state] is the server's code (driver_status). */
    enum class WorkStatus(val state: Int) {
        OFFLINE(0),
        ONLINE(1),
        ON_SERVICE(2),
        UNKNOWN_INITIATIVE(3),
        UNKNOWN_PASSIVE(4)
    }

    /** Audit state of the driver's documents. */
    enum class AuthStatus(val state: Int) {
        NO_AUTH(0),
        AUTH_PROCESSING(1),
        AUTH_SUCCESS(2),
        AUTH_FAIL(3)
    }

    /** Account state of the driver. */
    enum class DriverStatus(val state: Int) {
        /**
         * Only NORMAL (1) is named; other codes from the server have no constant.
         */
        NORMAL(1)
    }
}
