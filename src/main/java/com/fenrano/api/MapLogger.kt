package com.fenrano.api

/** A map layer's log. */
interface MapLogger {
    fun log(msg: String)

    fun error(msg: String)
}
