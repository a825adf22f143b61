package com.bralevex.arch.mvp

/** A view a presenter drives; it shows and hides the loading state on the presenter's word. */
interface MvpView {
    /**
     * The two calls bracket the presenter's work; the view alone decides how loading is drawn.
     */
    fun showMvpLoading()
    fun dismissMvpLoading()
}
