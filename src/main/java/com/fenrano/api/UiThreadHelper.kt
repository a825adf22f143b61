package com.fenrano.api

import android.os.Handler
import android.os.Looper

object UiThreadHelper {
    private val handler = Handler(Looper.getMainLooper())

    /** Runs the task on the main thread after delayMillis. */
    @JvmStatic
    fun postDelayed(task: Runnable, delayMillis: Long) {
        handler.postDelayed(task, delayMillis)
    }
}
