package com.fenrano.api

import com.torsavio.library.dmap.NaviLog

/** Makes a map layer's log for a tag; [a] and [d] both write through NaviLog. */
fun interface mh0 {
    fun a(tag: String): nh0

    companion object {
        @JvmField
        val a: mh0 = mh0 { tag ->
            object : nh0 {
                override fun log(msg: String) = NaviLog.debug("$tag: $msg")

                override fun error(msg: String) = NaviLog.error("$tag: $msg")
            }
        }

        @JvmField
        val d: mh0 = a
    }
}
