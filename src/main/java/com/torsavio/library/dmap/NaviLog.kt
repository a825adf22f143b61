package com.torsavio.library.dmap

import com.bralevex.library.log.LogUtil

/** The map and navigation layer's log. */
object NaviLog {
    private const val TAG = "NaviLog"

    @JvmStatic
    fun debug(msg: String) {
        LogUtil.d(TAG, msg)
    }

    @JvmStatic
    fun error(msg: String) {
        LogUtil.e(TAG, msg)
    }
}
