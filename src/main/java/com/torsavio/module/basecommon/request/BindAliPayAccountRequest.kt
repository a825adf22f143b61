package com.torsavio.module.basecommon.request

/** Body of LxApi.bindAliPayAccount: the Alipay login id and the SMS code sent to the driver. */
class BindAliPayAccountRequest(val alipayLoginId: String, val verifyCode: String)
