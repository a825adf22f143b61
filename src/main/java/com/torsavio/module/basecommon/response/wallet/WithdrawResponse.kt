package com.torsavio.module.basecommon.response.wallet

/** The withdrawal that a request started. */
class WithdrawResponse(var withdrawNo: String? = null)
