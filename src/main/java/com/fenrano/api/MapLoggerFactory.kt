package com.fenrano.api

import com.torsavio.library.dmap.NaviLog

/** Makes a map layer's log for a tag; [DEFAULT] writes through NaviLog. */
fun interface MapLoggerFactory {
    fun create(tag: String): MapLogger

    companion object {
        @JvmField
        val DEFAULT: MapLoggerFactory = MapLoggerFactory { tag ->
            object : MapLogger {
                override fun log(msg: String) = NaviLog.debug("$tag: $msg")

                override fun error(msg: String) = NaviLog.error("$tag: $msg")
            }
        }
    }
}
