/*
 * Lazily builds and caches one Retrofit OssApi service; setApi can replace or clear the cache, and
 * getApi returns it without building.
 */
package com.bralevex.library.baselibrary.oss

import com.bralevex.library.http.base.VenusHttpClientHelper

object ApiManager {
    private var api: OssApi? = null

    fun createOssApi(): OssApi? {
        if (api == null) {
            api = VenusHttpClientHelper.getInstance().baseBuilder
                .build()
                .create(OssApi::class.java)
        }
        return api
    }

    fun getApi(): OssApi? {
        return api
    }

    fun setApi(api: OssApi?) {
        this.api = api
    }
}
