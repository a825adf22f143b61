package com.fenrano.api

import android.view.View

/** Hides the view (GONE). */
fun View.isGone() {
    // GONE, unlike INVISIBLE, also gives up the view's space in layout.
    visibility = View.GONE
}

/** Shows the view (VISIBLE). */
fun View.isVisible() {
    visibility = View.VISIBLE
}
