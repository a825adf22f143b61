package com.bralevex.library.appupdate.http;

import com.fenrano.api.lj1;
import com.fenrano.api.xi1;
import com.bralevex.library.appupdate.http.response.UpgradeResponse;
import com.bralevex.library.appupdate.http.response.base.AdvertisementResponse;
import com.bralevex.library.baselibrary.http.HttpResult;

import io.reactivex.i0;

public interface UpdateApi {

    //检查升级
    @xi1("v1/appupgrade")
    i0<HttpResult<UpgradeResponse>> checkUpdate(@lj1("type") String type);

    //检查公告
    @xi1("v1/notice")
    i0<HttpResult<AdvertisementResponse>> checkNotice();


}
