package com.torsavio.module.basecommon.response.wallet

/** One page of the driver's withdrawals. */
class WithdrawListResponse(var list: List<WithdrawInfo>? = null, var pageNum: Int? = null, var pages: Int? = null)
