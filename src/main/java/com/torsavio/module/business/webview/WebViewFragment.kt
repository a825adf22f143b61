/*
 * Builds the plain web page fragment and supplies the settings its base class asks for.
 * newInstance packs the url, data, title, bridge name and four colours into arguments under the
 * same keys WebViewActivity uses. getJsBridge reads the bridge name back, defaulting to
 * "skioBridge". The fragment also fixes the scheme, host and layout, and reports that it is not
 * hyper-text. lxApi is resolved lazily through Koin and is open to subclasses.
 */
package com.torsavio.module.business.webview

import android.os.Bundle
import androidx.annotation.ColorInt
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.business.R
import com.torsavio.module.business.webview.bridge.BridgeHandler
import com.bralevex.library.webview.bridge.VenusJsBridgeHandler
import com.bralevex.library.webview.fragment.BaseWebViewFragment
import com.bralevex.library.webview.view.VenusWebView
import org.koin.android.ext.android.inject

open class WebViewFragment : BaseWebViewFragment() {
    /**
     * Resolved on first access through Koin; WebViewHyperTextFragment reads it in onCreateView.
     */
    val lxApi by inject<LxApi>()

    companion object Factory {
        fun newInstance(
            url: String?,
            data: String?,
            title: String?,
            interfaceName: String?,
            @ColorInt toolbarColor: Int,
            @ColorInt navigationBarColor: Int,
            @ColorInt titleColor: Int,
            @ColorInt menuColor: Int
        ): WebViewFragment =
            WebViewFragment()
                .apply {
                    arguments = Bundle()
                        .apply {
                            putString("url", url)
                            putString("data", data)
                            putString("title", title)
                            putString("interface_name", interfaceName)
                            putInt("toolbarColor", toolbarColor)
                            putInt("navigationBarColor", navigationBarColor)
                            putInt("titleColor", titleColor)
                            putInt("menuColor", menuColor)
                        }
                }
    }

    /**
     * Needs the fragment to be attached, since activity!! throws when it is not.
     */
    override fun getJsBridge(webView: VenusWebView): VenusJsBridgeHandler {
        val interfaceName = arguments?.getString("interface_name") ?: "skioBridge"
        return BridgeHandler(activity!!, webView, interfaceName)
    }

    /**
     * The host and scheme returned here form the pair handed to the base class's scheme handling.
     */
    override fun getSchemeManagerHost(): String {
        return "driver.app.example"
    }

    override fun getSchemeManagerScheme(): String {
        return "demoapp"
    }

    override fun isHyperTextFragment(): Boolean {
        return false
    }

    override fun getWebViewInflaterResource(): Int {
        return R.layout.webview_fragment
    }
}
