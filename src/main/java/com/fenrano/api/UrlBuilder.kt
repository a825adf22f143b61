package com.fenrano.api

import android.net.Uri

/** A URL with query parameters added to it. */
class UrlBuilder(val url: String, val params: Map<String, String?>) {
    companion object {
        @JvmStatic
        fun build(builder: UrlBuilder): String {
            val uri = Uri.parse(builder.url).buildUpon()
            builder.params.forEach { (key, value) -> if (value != null) uri.appendQueryParameter(key, value) }
            return uri.build().toString()
        }
    }
}
