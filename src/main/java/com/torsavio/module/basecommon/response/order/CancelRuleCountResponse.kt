package com.torsavio.module.basecommon.response.order

/** The cancels left to the driver (LxApi.queryCancelTimes): count, in the period category (0 today, else this week). */
data class CancelRuleCountResponse(var count: String? = null, var category: Int? = null)
