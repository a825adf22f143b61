package com.fenrano.api

import com.torsavio.module.basecommon.event.AuthStatusEvent
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus

/**
 * Watches the API's answers for an ended session: code 999 (signed in elsewhere: tell the driver)
 * or 998 (expired) posts an AuthStatusEvent, as the web pages' nativeTokenExpired does.
 */
class ApiInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // peekBody copies the body, so the caller can still read the response.
        val body = response.peekBody(Long.MAX_VALUE).string()
        val json = try {
            JSONObject(body)
        } catch (e: Exception) {
            // A body that is not JSON passes through untouched.
            return response
        }
        // A missing code reads as 0, and any code other than 999 or 998 posts nothing.
        when (json.optInt("code")) {
            999 -> EventBus.getDefault().post(AuthStatusEvent(true, json.optString("msg")))
            998 -> EventBus.getDefault().post(AuthStatusEvent(false, json.optString("msg")))
        }
        return response
    }
}
