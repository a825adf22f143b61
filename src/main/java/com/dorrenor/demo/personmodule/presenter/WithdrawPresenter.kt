/*
 * Drives the withdraw screen: it loads the withdrawal rule into the public rule field, can then
 * open the withdraw flow, and submits a withdrawal amount. rule stays null until loadWithdrawRule
 * succeeds. No code here reads rule, so any caller must handle the null case. When a submit fails
 * with a business error, the activity gets the error code and message, while HTTP errors are only
 * shown as a toast.
 */
package com.dorrenor.demo.personmodule.presenter

import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.request.WithdrawRequest
import com.torsavio.module.basecommon.response.driver.WithdrawRuleResponse
import com.dorrenor.demo.personmodule.WithdrawActivity
import com.dorrenor.widget.toast.ToastHelper
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.util.base.ConvertHelper

class WithdrawPresenter(val api: LxApi) {

    var rule: WithdrawRuleResponse? = null

    // 提现规则
    fun loadWithdrawRule(activity: WithdrawActivity, isWithdraw: Boolean? = false) {
        // An error leaves rule null and is shown; openWithdraw runs only after the rule has loaded
        // when isWithdraw is true.
        api.queryWithdrawRule().exec(activity, true, onSuccess = { data ->
            rule = data
            if (isWithdraw == true) activity.openWithdraw()
        }, onHttpError = { error -> ToastHelper.showError(activity, error.msg) },
                onApiError = { err -> ToastHelper.showError(activity, err.msg) })
    }


    fun submitWithdraw(activity: WithdrawActivity, money: String?) {
        // The money text goes through yuan2fenDec, is truncated to Int by toInt(), and is sent as
        // that integer's decimal string.
        val amount = ConvertHelper.yuan2fenDec(money).toInt()
        api.withdraw(
                WithdrawRequest(amount.toString()))
                .exec(activity, true,
                        onSuccess = { data -> activity.onWithdrawSuccess(data) },
                        onHttpError = { error -> ToastHelper.showError(activity, error.msg) },
                        onApiError = { err -> activity.onWithdrawError(err.code, err.msg) })
    }
}
