package com.bralevex.library.util.base

import java.math.BigDecimal
import java.math.RoundingMode

/** Conversions of values the server sends as text, and amounts as the screens show them. */
object ConvertHelper {
    /** The number in [text], or [default] when there is none. */
    @JvmStatic
    fun str2Long(text: String?, default: Long): Long = text?.trim()?.toLongOrNull() ?: default

    /** Yuan with two decimals, "0.00" for none. */
    @JvmStatic
    fun formatMoney(amount: BigDecimal?): String =
        (amount ?: BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP).toPlainString()
}
