package com.torsavio.module.basecommon.response.wallet

import java.math.BigDecimal

/** One page of a month's bills, with the month's income and expenditure in yuan. */
class BillMonthly(
    var list: List<Bill>? = null,
    var pageNum: Int? = null,
    var totalPageCnt: Int? = null,
    var income: BigDecimal? = null,
    var expenditure: BigDecimal? = null
)
