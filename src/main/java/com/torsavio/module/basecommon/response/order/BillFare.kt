package com.torsavio.module.basecommon.response.order

import java.math.BigDecimal

/** One row of a bill: a fare (type 0), or a sub-line under it (type 1); tipColor a colour resource for the price. */
data class BillFare(val title: String?, val price: BigDecimal?, val type: Int = 0, val tipColor: Int? = null)
