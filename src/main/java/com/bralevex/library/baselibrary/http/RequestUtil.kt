package com.bralevex.library.baselibrary.http

import com.bralevex.library.http.util.VenusHttpRequestUtil

/** A map as a JSON request body: VenusHttpRequestUtil.create. */
typealias RequestUtil = VenusHttpRequestUtil
