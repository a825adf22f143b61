package com.fenrano.api

import android.os.Handler
import android.os.Looper

/** The main thread's handler. */
object HandlerHelper {
    /**
     * Made on first use. Both getters return this same handler.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun getMainHandler(): Handler = handler

    fun mainHandler(): Handler = handler
}
