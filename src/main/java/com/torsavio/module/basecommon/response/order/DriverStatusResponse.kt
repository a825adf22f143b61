package com.torsavio.module.basecommon.response.order

/** A response body of LxApi: the driver's work status (1 online, 0 offline, 2 on a trip) and the trip's order. */
class DriverStatusResponse(var status: Int? = null, var orderNo: String? = null, var orderStatus: Int? = null)
