package com.torsavio.module.business.webview.bridge

import java.io.IOException

/** The native calls a page can make through the bridge. */
interface BridgeInterface {
    /**
     * The two callHandler forms differ in whether params and the callback may be null.
     */
    fun callHandler(name: String, params: String)
    fun callHandler(name: String, params: String?, call: String?)
    @Throws(IOException::class)
    fun nativePush(params: String)
    /**
     * The no-argument form is a separate overload, not a default value, so pages can call either.
     */
    fun nativeCloseWebView(forceRefresh: Boolean)
    fun nativeCloseWebView()
    fun nativeDial(phoneNumber: String)
    fun nativeAppInfo(callbackFunction: String)
    fun nativeConfig(callbackFunction: String)
    fun nativeLocation(callbackFunction: String)
    fun nativeContactCustomerService()
    fun nativeOpenWebView(url: String, callbackFunction: String)
    fun nativeShareUrlByWechat(scene: Int, title: String, description: String, thumbBase64: String, url: String, callbackFunction: String)
    fun nativeSaveToGallery(base64: String, callbackFunction: String)
    fun nativePickImage(callbackFunction: String)
    fun nativeTakePhoto(callbackFunction: String)
    fun nativeTokenExpired(code: String, msg: String)
}
