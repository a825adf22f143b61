package com.torsavio.module.basecommon.request

/** The bill sent to the passenger (LxApi.sendBillToPassenger[ByFen]): the order and its four extra fees. */
data class SendBillRequest(
    var orderNo: String? = null,
    var highSpeedFare: String? = null,
    var roadFare: String? = null,
    var parkingFare: String? = null,
    var otherFare: String? = null
)
