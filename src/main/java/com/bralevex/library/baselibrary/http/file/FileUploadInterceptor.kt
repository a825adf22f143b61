package com.bralevex.library.baselibrary.http.file

import com.fenrano.api.SessionManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The file host takes the signed-in driver's token with each upload.
 */
class FileUploadInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Without a signed-in token the header is sent empty rather than left out.
        val token = SessionManager.instance.getUser().token ?: ""
        return chain.proceed(chain.request().newBuilder().header("token", token).build())
    }
}
