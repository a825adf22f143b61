package com.fenrano.api

import com.torsavio.library.map.entity.NavRoute

/** A route request's answer: the planned route, or why there is none. */
interface RouteCallback {
    fun onSuccess(route: NavRoute?)

    fun onFail(errMsg: String?)
}
