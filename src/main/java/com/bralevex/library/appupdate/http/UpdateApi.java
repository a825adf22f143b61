/*
 * Retrofit endpoints for updates, each returning an RxJava Single of HttpResult: an upgrade check
 * keyed by a type query parameter, and a notice fetch whose result feeds the advertisement dialog.
 */
package com.bralevex.library.appupdate.http;

import retrofit2.http.Query;
import retrofit2.http.GET;
import com.bralevex.library.appupdate.http.response.UpgradeResponse;
import com.bralevex.library.appupdate.http.response.base.AdvertisementResponse;
import com.bralevex.library.baselibrary.http.HttpResult;

import io.reactivex.Single;

public interface UpdateApi {

    //检查升级
    @GET("v1/appupgrade")
    Single<HttpResult<UpgradeResponse>> checkUpdate(@Query("type") String type);

    //检查公告
    @GET("v1/notice")
    Single<HttpResult<AdvertisementResponse>> checkNotice();


}
