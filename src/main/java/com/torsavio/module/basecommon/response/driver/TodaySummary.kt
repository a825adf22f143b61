package com.torsavio.module.basecommon.response.driver

import java.math.BigDecimal

/** A response body of LxApi; its fields come with the screens that read them. */
class TodaySummary(var orderCount: Int = 0, var amount: BigDecimal? = null, var time: BigDecimal? = null)
