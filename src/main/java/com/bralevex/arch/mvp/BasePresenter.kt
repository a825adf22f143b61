package com.bralevex.arch.mvp

import androidx.lifecycle.LifecycleOwner

/**
 * A presenter bound to its view and to the screen that hosts it, from the screen's creation to
 * its destruction; both are null outside that time.
 */
open class BasePresenter<V : MvpView> {
    var mvpView: V? = null
        private set
    var host: LifecycleOwner? = null
        private set

    /**
     * Overwrites any earlier view and host; nothing checks that a previous pair was detached
     * first.
     */
    fun attach(view: V, host: LifecycleOwner) {
        this.mvpView = view
        this.host = host
    }

    fun detach() {
        mvpView = null
        host = null
    }
}
