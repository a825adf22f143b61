package com.bralevex.library.http.entity

/**
 * A request that failed before the server answered in HttpResult's shape: no network, a timeout,
 * an HTTP error status (errorCode) or an unreadable body.
 */
class VenusHttpError(val errorCode: Int?, val msg: String?, val t: Throwable?)
