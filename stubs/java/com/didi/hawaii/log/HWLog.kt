package com.didi.hawaii.log

import android.content.Context

/** Stand-in for the DiDi map SDK's log (not published, not rebuilt): setting it up does nothing. */
object HWLog {
    @JvmStatic
    fun initLogger(context: Context) {
    }
}
