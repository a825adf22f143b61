/*
 * Holds display text and whether a price is shown, with a fixed string form.
 */
package com.dorrenor.ordermodule.presenter.operate

data class BottomBar (val content: String, val showPrice: Boolean) {
    override fun toString(): String {
        return "BottomBar(content=$content, showPrice=$showPrice)"
    }
}
