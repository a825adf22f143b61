package com.bralevex.library.baselibrary.utils

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import java.io.Serializable

/**
 * Opens a routed screen by its path: [flag] replaces the intent flags and each of [flags] is
 * added; [bundle] and [params] become the screen's extras, each value put with its own type.
 * Without a [context] the screen starts from the application, in a new task.
 */
object JumpUtil {

    @JvmOverloads
    fun gotoPath(
        path: String,
        flag: Int? = null,
        flags: List<Int>? = null,
        context: Context? = null,
        params: Map<String, Any?>? = null,
        bundle: Bundle? = null
    ) {
        val postcard = ARouter.getInstance().build(path)
        // withFlags replaces earlier flags, and addFlags ORs each of flags on top, e.g. 0x10000000
        // with [0x4000000] gives 0x14000000.
        flag?.let { postcard.withFlags(it) }
        flags?.forEach { postcard.addFlags(it) }
        // params are put after the bundle, so a key found in both takes its params value.
        bundle?.let { postcard.with(it) }
        params?.forEach { (key, value) -> putExtra(postcard, key, value) }
        postcard.navigation(context)
    }

    /** Opens the web page at [url] in the app's web view screen. */
    fun gotoWebview(url: String) {
        // The web view screen reads the address from the r_url extra.
        gotoPath("/app/webview", params = mapOf("r_url" to url))
    }

    fun gotoMainActivity() {
        gotoPath("/app/home")
    }

    private fun putExtra(postcard: Postcard, key: String, value: Any?) {
        // Order matters: Bundle is checked before Parcelable, which it implements, and Parcelable
        // before Serializable; a value matching none is put as its toString() text.
        when (value) {
            // A null value still sets the key, as a null String.
            null, is String -> postcard.withString(key, value as String?)
            is Int -> postcard.withInt(key, value)
            is Long -> postcard.withLong(key, value)
            is Boolean -> postcard.withBoolean(key, value)
            is Double -> postcard.withDouble(key, value)
            is Float -> postcard.withFloat(key, value)
            is Short -> postcard.withShort(key, value)
            is Byte -> postcard.withByte(key, value)
            is Char -> postcard.withChar(key, value)
            is Bundle -> postcard.withBundle(key, value)
            is Parcelable -> postcard.withParcelable(key, value)
            is Serializable -> postcard.withSerializable(key, value)
            else -> postcard.withString(key, value.toString())
        }
    }
}
