package com.bralevex.library.util.base

import java.math.BigDecimal
import java.math.RoundingMode

/** Amounts as the screens show them. */
object ConvertHelper {
    /** Yuan with two decimals, "0.00" for none. */
    @JvmStatic
    fun formatMoney(amount: BigDecimal?): String =
        (amount ?: BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP).toPlainString()
}
