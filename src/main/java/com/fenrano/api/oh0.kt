package com.fenrano.api

/** Converts one value into another, e.g. an SDK point into the app's own. */
fun interface oh0<F, T> {
    fun convert(from: F): T
}
