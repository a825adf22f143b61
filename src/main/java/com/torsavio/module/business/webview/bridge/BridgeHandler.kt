package com.torsavio.module.business.webview.bridge

import android.app.Activity
import com.bralevex.library.webview.bridge.BaseWebJsBridge
import com.bralevex.library.webview.bridge.VenusJsBridgeHandler
import com.bralevex.library.webview.view.VenusWebView

/** Gives a page the app's [WebJsBridge] under [interfaceName]. */
class BridgeHandler(activity: Activity, webView: VenusWebView, interfaceName: String) :
    VenusJsBridgeHandler(webView, interfaceName) {
    /**
     * One bridge per handler, built with the same interface name. getBridge always returns this
     * instance.
     */
    private val bridge = WebJsBridge(activity, webView, interfaceName)

    override fun getBridge(): BaseWebJsBridge = bridge
}
