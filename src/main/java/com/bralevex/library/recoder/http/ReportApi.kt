package com.bralevex.library.recoder.http

import com.bralevex.library.baselibrary.http.HttpResult
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Served by the main host's client (KEY_BASE), through ApiManager.createReportApi().
 */
interface ReportApi {
    /** Reports an order's recording address ({"tape": url}). */
    @POST("v1/orders/{orderNo}/tape")
    fun reportUrl(@Path("orderNo") orderId: String, @Body body: RequestBody): Single<HttpResult<String?>>
}
