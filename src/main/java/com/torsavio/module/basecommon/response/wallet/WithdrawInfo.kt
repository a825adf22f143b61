package com.torsavio.module.basecommon.response.wallet

import java.math.BigDecimal

/** One withdrawal: its number, amount in yuan, status (0 unknown, 1 failed, 2 paid out) and time. */
class WithdrawInfo(var withdrawNo: String? = null, var amount: BigDecimal? = null, var status: Int? = null, var createTime: Long? = null)
