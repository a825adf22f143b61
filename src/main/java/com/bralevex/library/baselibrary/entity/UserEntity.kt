package com.bralevex.library.baselibrary.entity

/**
 * The signed-in driver (LxApi v1/drivers/info).
 */
class UserEntity(var uid: String? = null, var token: String? = null, var driverNo: String? = null) {

    enum class WorkStatus { ONLINE, OFFLINE, ON_SERVICE, UNKNOWN_INITIATIVE, UNKNOWN_PASSIVE }
}
