package com.torsavio.module.basecommon.request

/** A withdrawal of this amount in fen. */
class WithdrawRequest(var amount: String)
