/*
 * Declares the GET endpoint returning STS credentials wrapped in HttpResult as an RxJava Single,
 * keyed by a version query parameter.
 */
package com.bralevex.library.baselibrary.oss

import retrofit2.http.Query
import retrofit2.http.GET
import com.bralevex.library.baselibrary.http.HttpResult
import com.bralevex.library.baselibrary.oss.bean.StsResponse

import io.reactivex.Single

interface OssApi {
    @GET("v1/web/getSts")
    fun sts(@Query("version") version: Int): Single<HttpResult<StsResponse>>
}
