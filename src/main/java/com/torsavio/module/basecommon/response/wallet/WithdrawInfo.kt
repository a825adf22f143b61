package com.torsavio.module.basecommon.response.wallet

/** A response body of LxApi; its fields come with the screens that read them. */
class WithdrawInfo
