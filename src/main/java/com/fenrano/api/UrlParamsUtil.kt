package com.fenrano.api

import android.net.Uri

/** Query parameters carried from one URL to another, as "key=value" text. */
object UrlParamsUtil {

    /** The parameter [key] of [url] as "key=value", or null when the url lacks it. */
    fun getParam(url: String, key: String): String? =
        Uri.parse(url).getQueryParameter(key)?.let { key + "=" + Uri.encode(it) }

    /** [url] with [params] ("key=value") appended; null or empty params leave it as it is. */
    fun appendParams(url: String, params: String?): String {
        if (params.isNullOrEmpty()) return url
        return url + (if (url.contains("?")) "&" else "?") + params
    }
}
