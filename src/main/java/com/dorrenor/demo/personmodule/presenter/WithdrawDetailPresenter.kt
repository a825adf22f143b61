/*
 * Fetches one withdrawal record by its number through LxApi and passes the result to
 * WithdrawDetailActivity.showWithdrawInfo. HTTP failures and business errors both show an error
 * toast with the error's message, and nothing else is updated.
 */
package com.dorrenor.demo.personmodule.presenter

import com.torsavio.module.basecommon.LxApi
import com.dorrenor.demo.personmodule.WithdrawDetailActivity
import com.dorrenor.widget.toast.ToastHelper
import com.bralevex.library.baselibrary.http.exec

class WithdrawDetailPresenter(val api: LxApi) {
    fun loadWithdrawDetail(activity: WithdrawDetailActivity, withdrawNo: String) {
        api.withdrawInfo(withdrawNo).exec(activity, true, {
            activity.showWithdrawInfo(it)
        },
                onHttpError = { error -> ToastHelper.showError(activity, error.msg) },
                //下面为业务错误
                onApiError = { error -> ToastHelper.showError(activity, error.msg) })
    }
}
