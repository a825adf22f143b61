package com.bralevex.library.baselibrary.oss

import com.fenrano.api.lj1
import com.fenrano.api.xi1
import com.bralevex.library.baselibrary.http.HttpResult
import com.bralevex.library.baselibrary.oss.bean.StsResponse

import io.reactivex.i0

interface OssApi {
    /**
     * Requests STS credentials; the version is sent as a query parameter, and this code always
     * passes 2.
     */
    @xi1("v1/web/getSts")
    fun sts(@lj1("version") version: Int): i0<HttpResult<StsResponse>>
}
