package com.bralevex.library.webview.bridge

import android.app.Activity
import com.bralevex.library.webview.view.VenusWebView

/** Base of a page's native calls: runs the method named by the page with its text arguments. */
open class BaseWebJsBridge(val activity: Activity, val webView: VenusWebView, val bridgeName: String) {

    fun exeCallHandler(name: String, params: String?, clazz: Class<*>) {
        exeCallHandler(name, params, null, clazz)
    }

    fun exeCallHandler(name: String, params: String?, call: String?, clazz: Class<*>) {
        // Only non-null arguments count; the method is chosen by name and this count.
        val args = listOfNotNull(params, call)
        val method = clazz.methods.firstOrNull { it.name == name && it.parameterTypes.size == args.size }
            ?: return
        val values = method.parameterTypes.mapIndexed { i, type ->
            when (type) {
                Boolean::class.javaPrimitiveType -> args[i].toBoolean()
                // Non-numeric text throws NumberFormatException; for Boolean, anything but "true"
                // (any case) is false.
                Int::class.javaPrimitiveType -> args[i].toInt()
                else -> args[i]
            }
        }
        // Runs later on the UI thread, invoked on this bridge, so clazz must be this bridge's
        // class or a supertype.
        activity.runOnUiThread { method.invoke(this, *values.toTypedArray()) }
    }
}
