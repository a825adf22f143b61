package com.bralevex.library.util.base

import java.math.BigDecimal
import java.math.RoundingMode

/** Conversions of values the server sends as text, and amounts as the screens show them. */
object ConvertHelper {
    /** An amount in yuan as fen, e.g. "12.34" is 1234; no text is 0. */
    @JvmStatic
    fun yuan2fenDec(yuan: String?): BigDecimal = BigDecimal(yuan ?: "0").movePointRight(2)

    /** The number in [text], or [default] when there is none. */
    @JvmStatic
    fun str2Long(text: String?, default: Long): Long = text?.trim()?.toLongOrNull() ?: default

    /** Yuan with two decimals, "0.00" for none. */
    @JvmStatic
    fun formatMoney(amount: BigDecimal?): String =
        (amount ?: BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP).toPlainString()
}
