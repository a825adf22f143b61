package com.fenrano.api

import com.bralevex.library.baselibrary.config.ParamConfig
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the headers every API request carries: the app, the device and the signed-in driver.
 */
class CommonHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The user is read on each request, so a new sign-in applies to the next call.
        val user = SessionManager.instance.getUser()
        // header replaces any value the request already has under the same name.
        val request = chain.request().newBuilder()
            .header("appId", ParamConfig.appId)
            .header("brandNo", ParamConfig.brandNo)
            .header("phoneType", ParamConfig.phoneType)
            .header("phoneRelease", ParamConfig.phoneRelease)
            .header("deviceId", ParamConfig.deviceId)
            .header("versionName", ParamConfig.versionName)
            .header("versionCode", ParamConfig.versionCode.toString())
            .header("brand", ParamConfig.brand)
            .header("model", ParamConfig.model)
            .header("uid", user.uid ?: "")
            .header("token", user.token ?: "")
            .build()
        return chain.proceed(request)
    }
}
