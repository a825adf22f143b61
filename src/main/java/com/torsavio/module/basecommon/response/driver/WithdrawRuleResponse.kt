package com.torsavio.module.basecommon.response.driver

import java.math.BigDecimal

/** The withdrawal rule (v1/accounts/queryRule): the least amount in yuan and its text. */
class WithdrawRuleResponse(var minAmount: BigDecimal? = null, var ruleDesc: String? = null)
