package com.bralevex.library.activity.tianpeng.ui.http

import com.bralevex.library.activity.tianpeng.ui.bean.DriverIntegralDataBean
import com.bralevex.library.activity.tianpeng.ui.bean.IntegralTask
import com.bralevex.library.baselibrary.http.HttpResult
import io.reactivex.Single
import retrofit2.http.GET

/** The points host (EnvConfigManager.integralUrl). */
interface IntegralApi {

    /** The driver's points and the points-store link. */
    @GET("v1/driver/info")
    fun queryIntegralDriverInfo(): Single<HttpResult<DriverIntegralDataBean>>

    /** The tasks that earn points. */
    @GET("v1/task/list")
    fun queryIntegralTaskList(): Single<HttpResult<MutableList<IntegralTask>>>
}
