package com.bralevex.library.util.base

import java.math.BigDecimal

object ConvertHelper {
    /** An amount in yuan as fen, e.g. "12.34" is 1234; no text is 0. */
    @JvmStatic
    fun yuan2fenDec(yuan: String?): BigDecimal = BigDecimal(yuan ?: "0").movePointRight(2)
}
