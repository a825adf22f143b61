/*
 * Pairs a page tag with a detail value and prints itself as Success.
 */
package com.dorrenor.ordermodule.presenter.operate

data class PageResult<T>(val pageTag: String, val detail: T) {
    override fun toString(): String {
        return "Success(pageTag=$pageTag, detail=$detail)"
    }
}
