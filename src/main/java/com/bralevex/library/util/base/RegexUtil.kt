package com.bralevex.library.util.base

/** Regular-expression helpers. */
object RegexUtil {
    /** Every match of [regex] in [input], in order; null for null input. */
    fun getMatches(regex: String, input: CharSequence?): List<String>? =
        input?.let { Regex(regex).findAll(it).map { match -> match.value }.toList() }
}
