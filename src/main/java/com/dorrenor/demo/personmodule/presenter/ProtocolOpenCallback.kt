/*
 * Success handler for the driver protocol request: it opens the URL stored under key 101 in a
 * webview, and does nothing if the map, the entry or the URL is null.
 */
package com.dorrenor.demo.personmodule.presenter

import com.torsavio.module.basecommon.response.driver.DriverProtocolResponse
import com.bralevex.library.baselibrary.utils.JumpUtil

internal object ProtocolOpenCallback : (Map<Int, DriverProtocolResponse>?) -> Unit {
    override fun invoke(it: Map<Int, DriverProtocolResponse>?) {
        it?.get(101)?.protocolUrl?.apply {
            JumpUtil.gotoWebview(this)
        }
    }
}
