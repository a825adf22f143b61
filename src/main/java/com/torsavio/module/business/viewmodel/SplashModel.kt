/*
 * Fetches the app configuration and hands it to GetCommonConfigIntentService.saveAppConfig. The
 * API is held in a field that can be swapped through its setter.
 */
package com.torsavio.module.business.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.service.GetCommonConfigIntentService
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError

class SplashModel(

    private var lxApi: LxApi

) : ViewModel() {

    fun getLxApi() : LxApi {
        return lxApi
    }

    fun setLxApi(lxApi: LxApi) {
        this.lxApi = lxApi
    }

    /**
     * Both error handlers do nothing, so a failed config fetch saves nothing and reports nothing.
     */
    private class IgnoreSplashHttpErrorHandler :(VenusHttpError) -> Unit{

        override fun invoke(error: VenusHttpError) {

        }
    }

    private class IgnoreSplashApiErrorHandler :(VenusApiException) -> Unit{
        override fun invoke(ex: VenusApiException) {

        }
    }
    /**
     * exec ties the request to lifecycleOwner.
     */
    fun loadAppConfig(lifecycleOwner: LifecycleOwner) {
        exec(
            lxApi.getAppConfig(), lifecycleOwner,
            {
                GetCommonConfigIntentService.saveAppConfig(it)
            },
            IgnoreSplashHttpErrorHandler(),
            IgnoreSplashApiErrorHandler()
        )
    }

}
