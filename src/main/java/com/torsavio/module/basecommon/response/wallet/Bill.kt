package com.torsavio.module.basecommon.response.wallet

import java.math.BigDecimal

/** One transaction of the account: its number, title, amount in yuan (negative when paid out) and time. */
class Bill(var transNo: String? = null, var title: String? = null, var amount: BigDecimal? = null, var time: Long? = null)
