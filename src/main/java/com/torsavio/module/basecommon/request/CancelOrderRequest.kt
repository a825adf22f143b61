package com.torsavio.module.basecommon.request

/** The reason a driver gives for a cancelled order (LxApi.updateDriverCancelReason). */
class CancelOrderRequest(var orderNo: String?, var reason: String?)
