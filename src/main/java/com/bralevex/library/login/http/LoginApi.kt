package com.bralevex.library.login.http

import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.http.HttpResult
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/** The sign-in API (on the main API host): a code sent to a number, then the number and that code. */
interface LoginApi {
    /** Sends a code to {phone}; {type} says what it is for (1 sign-in, 2 new number, 3 Alipay binding). */
    @POST("v1/verifyCode")
    fun verifyCode(@Body body: RequestBody): Single<HttpResult<Any>>

    /** Signs in with {phone, code}; answers the driver. */
    @POST("v1/login")
    fun login(@Body body: RequestBody): Single<HttpResult<UserEntity>>

    /** Moves the signed-in driver to the new number {phone}, checked with its {code}. */
    @POST("v1/updateMobile")
    fun updateMobile(@Body body: RequestBody): Single<HttpResult<Any>>
}
