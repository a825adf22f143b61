package com.bralevex.library.login.http

import com.bralevex.library.http.base.VenusHttpClientHelper

/** Holds the sign-in API, built once from the main host's client. */
class ApiManager private constructor() {

    /**
     * Built on first use, so initHttpClients must have run by then or baseBuilder throws.
     */
    val loginApi: LoginApi by lazy {
        VenusHttpClientHelper.getInstance().baseBuilder.build().create(LoginApi::class.java)
    }

    companion object {
        private val instance = ApiManager()

        @JvmStatic
        fun getInstance(): ApiManager = instance
    }
}
