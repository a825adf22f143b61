/*
 * Serializes a map into a JSON request body with Moshi. By default the body is tagged
 * "application/json;charset=UTF-8".
 */
package com.bralevex.library.http.util

import com.squareup.moshi.Moshi
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class VenusHttpRequestUtil {
    companion object{
        @JvmStatic
        val JSON = "application/json;charset=UTF-8".toMediaTypeOrNull()

        @JvmStatic
        @JvmName("create")
        fun create(map: Map<*, *>, mediaType: MediaType? = JSON) : RequestBody {
            // A new Moshi instance is built on each call. The raw Map adapter writes each value
            // according to its runtime type.
            val moshi = Moshi.Builder().build()
            val adapter = moshi.adapter(Map::class.java)
            return adapter.toJson(map).toRequestBody(mediaType)
        }
    }

}
