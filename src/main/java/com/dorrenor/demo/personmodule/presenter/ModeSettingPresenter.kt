/*
 * Loads and saves the mode-setting values for an MVP view, wrapping each request in the view's
 * loading indicator. setApi must be called before either operation, because while api is null the
 * loading indicator is shown but no request is made. Loaded data goes to onModeSettingLoaded, and
 * any failure goes to showError.
 */
package com.dorrenor.demo.personmodule.presenter

import android.app.Activity
import com.fenrano.api.ModeSettingContract
import com.torsavio.module.basecommon.LxApi
import com.bralevex.arch.mvp.BasePresenter
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.http.util.VenusHttpRequestUtil

class ModeSettingPresenter : BasePresenter<ModeSettingContract.View>(), ModeSettingContract.Presenter {
    private var api: LxApi? = null

    fun setApi(lxApi: LxApi) {
        this.api = lxApi
    }

    override fun loadModeSetting() {
        mvpView?.showMvpLoading()

        // Every callback dismisses the loading indicator before it reports to the view.
        api?.loadModeSetting()?.exec(host,
                success = {
                    mvpView?.dismissMvpLoading()
                    mvpView?.onModeSettingLoaded(it)
                },
                httpError = {
                    mvpView?.dismissMvpLoading()
                    mvpView?.showError(it.msg)
                },
                apiError = {
                    mvpView?.dismissMvpLoading()
                    mvpView?.showError(it.msg)
                })
    }

    override fun updateMode(status: Int, filterOrderStatusAirport: Int, filterOrderStatusHxz: Int) {
        // The three values are sent unchanged under these keys, with no range check here.
        val param = mutableMapOf<String, Int>().apply {
            put("status", status)
            put("filterOrderStatusAirport", filterOrderStatusAirport)
            put("filterOrderStatusHxz", filterOrderStatusHxz)
        }
        mvpView?.showMvpLoading()

        // After a successful save, the host is finished if it is an Activity, so saving also
        // closes the screen; any other host stays open.
        api?.saveModeSetting(VenusHttpRequestUtil.create(param))?.exec(host,
                success = {
                    mvpView?.dismissMvpLoading()
                    host.let {
                        if (it is Activity) {
                            it.finish()
                        }
                    }
                },
                httpError = {
                    mvpView?.dismissMvpLoading()
                    mvpView?.showError(it.msg)
                },
                apiError = {
                    mvpView?.showError(it.msg)
                    mvpView?.dismissMvpLoading()
                })
    }
}
