package com.bralevex.library.baselibrary.oss

import retrofit2.http.Query as lj1
import retrofit2.http.GET as xi1
import com.bralevex.library.baselibrary.http.HttpResult
import com.bralevex.library.baselibrary.oss.bean.StsResponse

import io.reactivex.Single as i0

interface OssApi {
    /**
     * Requests STS credentials; the version is sent as a query parameter, and this code always
     * passes 2.
     */
    @xi1("v1/web/getSts")
    fun sts(@lj1("version") version: Int): i0<HttpResult<StsResponse>>
}
