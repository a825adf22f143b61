package com.bralevex.library.http.entity

/**
 * The server answered with an error code of its own (HttpResult.code other than success).
 */
class VenusApiException(val code: Int, val msg: String?) : Exception(msg)
