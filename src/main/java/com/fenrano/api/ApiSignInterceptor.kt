package com.fenrano.api

import com.bralevex.library.http.util.VenusHttpParamsUtil
import com.bralevex.library.http.util.VenusTimeManager
import okhttp3.Interceptor
import okhttp3.Response
import java.security.MessageDigest

/**
 * Signs each request: a "timestamp" header (server time), then a "sign" header, the MD5 of the
 * request's headers and parameters (VenusHttpParamsUtil.requestParamsToMap) sorted by name and
 * joined as "name=value&...".
 */
class ApiSignInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The timestamp is added before the parameters are read, so it is part of the signed text.
        val stamped = chain.request().newBuilder()
            .header("timestamp", VenusTimeManager.INSTANCE.serverTime.toString())
            .build()
        val text = VenusHttpParamsUtil.requestParamsToMap(stamped).toSortedMap()
            .entries.joinToString("&") { "${it.key}=${it.value}" }
        // The hex string is lowercase, two digits per byte, 32 characters in all.
        val sign = MessageDigest.getInstance("MD5").digest(text.toByteArray())
            .joinToString("") { "%02x".format(it) }
        // The sign header is added after the digest, so it is never part of its own input.
        return chain.proceed(stamped.newBuilder().header("sign", sign).build())
    }
}
