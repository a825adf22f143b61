package com.torsavio.module.basecommon.response.order

/** The fare so far of an order on its trip (LxApi.realFee), in yuan. */
data class RealFeeResponse(var totalFee: String? = null)
