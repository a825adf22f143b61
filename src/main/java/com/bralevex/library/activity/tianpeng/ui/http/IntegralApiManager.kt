package com.bralevex.library.activity.tianpeng.ui.http

import com.bralevex.library.http.base.VenusHttpClientHelper

/** Builds the points host's API once, from the "KEY_INTEGRAL" client that MarsApplication puts. */
class IntegralApiManager private constructor() {

    /**
     * Built on first read, so the "KEY_INTEGRAL" builder must be registered before integralApi is
     * first used.
     */
    val integralApi: IntegralApi by lazy {
        VenusHttpClientHelper.getInstance().getBuilder("KEY_INTEGRAL").build().create(IntegralApi::class.java)
    }

    companion object {
        /**
         * Eager singleton, made when the companion loads.
         */
        private val instance = IntegralApiManager()

        @JvmStatic
        fun getInstance(): IntegralApiManager = instance
    }
}
