package com.torsavio.module.basecommon.response.order

/** A driver's cancel (LxApi.driverCancelOrder): status 1 cancelled, else msg says why not. */
data class CancelOrderResponse(var status: Int? = null, var msg: String? = null)
