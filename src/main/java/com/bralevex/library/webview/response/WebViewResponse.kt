package com.bralevex.library.webview.response

/** The answer a native call hands back to the page's callback. */
class WebViewResponse<T> {
    /**
     * By default: not successful, with no data and no message.
     */
    var success: Boolean = false
    var data: T? = null
    var msg: String? = null
}
