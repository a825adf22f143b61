package com.bralevex.library.util.base

/** Conversions of values the server sends as text. */
object ConvertHelper {
    /** The number in [text], or [default] when there is none. */
    @JvmStatic
    fun str2Long(text: String?, default: Long): Long = text?.trim()?.toLongOrNull() ?: default
}
