package com.fenrano.api

/** A map layer's log. */
interface nh0 {
    fun log(msg: String)

    fun error(msg: String)
}
