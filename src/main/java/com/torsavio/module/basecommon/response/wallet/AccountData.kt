package com.torsavio.module.basecommon.response.wallet

import java.math.BigDecimal

/** The driver's account (v1/accounts/real): its balance in yuan. */
class AccountData(var balance: BigDecimal? = null)
