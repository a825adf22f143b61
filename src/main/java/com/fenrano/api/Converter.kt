package com.fenrano.api

/** Converts one value into another, e.g. an SDK point into the app's own. */
fun interface Converter<F, T> {
    /**
     * ListConverter.convertAll calls this once per element, in list order.
     */
    fun convert(from: F): T
}
