/*
 * Fetches the driver protocol data and hands the outcome to shared callbacks: success opens the
 * protocol page, and failures show an error toast.
 */
package com.dorrenor.demo.personmodule.presenter

import com.torsavio.module.basecommon.LxApi
import com.dorrenor.demo.personmodule.AboutUsActivity
import com.bralevex.library.baselibrary.http.exec

class AboutUsPresenter(private val activity: AboutUsActivity, val api: LxApi) {

    fun loadDriverProtocol() {
        api.getDriverProtocol().exec(activity, true,
                success = ProtocolOpenCallback,
                httpError = ToastErrorCallback,
                apiError = ApiErrorCallback)
    }
}
