package com.bralevex.library.webview.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import com.bralevex.library.util.json.MoshiFactory
import com.bralevex.library.webview.response.WebViewResponse
import com.squareup.moshi.Types

/** The app's web view: answers a page's native calls by calling the page's callback with JSON. */
class VenusWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    fun sendResponse(callbackFunction: String, response: WebViewResponse<*>) {
        // Typed as WebViewResponse<Any>, so data is written according to its runtime class.
        val json = MoshiFactory.build()
            .adapter<WebViewResponse<*>>(Types.newParameterizedType(WebViewResponse::class.java, Any::class.java))
            .toJson(response)
        // post moves the call to the UI thread; callbackFunction is inserted as text, so it must
        // be a callable JavaScript expression.
        post { evaluateJavascript("$callbackFunction($json)", null) }
    }
}
