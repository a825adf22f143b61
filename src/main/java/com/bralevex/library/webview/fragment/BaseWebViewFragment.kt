package com.bralevex.library.webview.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.bralevex.library.baselibrary.R
import com.bralevex.library.webview.bridge.VenusJsBridgeHandler
import com.bralevex.library.webview.view.VenusWebView

/**
 * Hosts one page (arguments url / data / title / messageNo) in a [VenusWebView] with the
 * subclass's JS bridge; links of the subclass's scheme and host open app routes.
 */
abstract class BaseWebViewFragment : Fragment() {
    /**
     * Set in onCreateView; load and goBack throw if called before it.
     */
    lateinit var webView: VenusWebView

    abstract fun getJsBridge(webView: VenusWebView): VenusJsBridgeHandler
    abstract fun getSchemeManagerHost(): String
    abstract fun getSchemeManagerScheme(): String
    abstract fun isHyperTextFragment(): Boolean
    abstract fun getWebViewInflaterResource(): Int

    open fun getEventMsgDetail(messageNo: String) {}

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(getWebViewInflaterResource(), container, false)
        // The layout must contain a VenusWebView with the id webview.
        webView = view.findViewById(R.id.webview)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val uri = request.url
                // Returning false lets the WebView load any other link itself.
                if (uri.scheme != getSchemeManagerScheme() || uri.host != getSchemeManagerHost()) return false
                // Only the link's path is used as the route; its query is not passed on.
                ARouter.getInstance().build(uri.path).navigation(activity)
                return true
            }
        }
        // Registered before any page is loaded, so the first page already sees the bridge.
        getJsBridge(webView).register()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws when the fragment was created without arguments.
        val args = requireArguments()
        val messageNo = args.getString("messageNo")
        // messageNo counts only in a hypertext fragment; otherwise the url or data is loaded.
        if (isHyperTextFragment() && messageNo != null) {
            getEventMsgDetail(messageNo)
        } else {
            load(args.getString("url"), args.getString("data"), args.getString("title"))
        }
    }

    fun load(url: String?, data: String?, title: String?) {
        if (title != null) activity?.title = title
        // The url wins over data; with neither, nothing is loaded.
        if (url != null) {
            webView.loadUrl(url)
        } else if (data != null) {
            // With no base URL, relative links in the data do not resolve.
            webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
        }
    }

    /**
     * True when the web view went back itself, so the host can skip its own back handling.
     */
    fun goBack(): Boolean {
        if (!webView.canGoBack()) return false
        webView.goBack()
        return true
    }
}
