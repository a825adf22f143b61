package com.bralevex.library.webview.bridge

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import com.bralevex.library.webview.view.VenusWebView

/**
 * The object a page sees under the bridge's name: each call is handed to the native bridge
 * (interface methods of the bridge itself carry no @JavascriptInterface).
 */
abstract class VenusJsBridgeHandler(val webView: VenusWebView, val interfaceName: String) {

    abstract fun getBridge(): BaseWebJsBridge

    /**
     * Called on a WebView background thread; exeCallHandler moves the work to the UI thread.
     */
    @JavascriptInterface
    fun callHandler(name: String, params: String?) {
        getBridge().exeCallHandler(name, params, null, getBridge().javaClass)
    }

    @JavascriptInterface
    fun callHandler(name: String, params: String?, call: String?) {
        getBridge().exeCallHandler(name, params, call, getBridge().javaClass)
    }

    @SuppressLint("JavascriptInterface")
    fun register() {
        // The object is visible to JavaScript only from the next page load on.
        webView.addJavascriptInterface(this, interfaceName)
    }
}
