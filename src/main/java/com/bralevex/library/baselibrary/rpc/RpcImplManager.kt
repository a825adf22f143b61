package com.bralevex.library.baselibrary.rpc

import com.torsavio.module.basecommon.LxApi

/** Holds the main API for the calls other modules make through it; the home screen sets it. */
object RpcImplManager {

    var api: LxApi? = null
        private set

    fun init(api: LxApi) {
        this.api = api
    }
}
