/*
 * Fetches one appeal's detail through appealRpcContract and hands it to the view, showing the
 * view's loading indicator while the request runs.
 */
package com.bralevex.library.appeal.detail.presenter

import com.dorrenor.widget.toast.ToastHelper
import com.bralevex.arch.mvp.BasePresenter
import com.bralevex.library.appeal.list.bean.PunishDetail
import com.bralevex.library.appeal.rpc.appealRpcContract

class AppealDetailPresenter : BasePresenter<AppealDetailContract.View>(), AppealDetailContract.Presenter {
    override fun getAppealDetail(id: Long?, punishDetail: PunishDetail?) {
        // A null id makes the call do nothing, and no loading is shown.
        id?.let { appealId ->
            mvpView?.showMvpLoading()
            // The caller's punishDetail goes to the view unchanged, beside the response.
            appealRpcContract?.queryAppealDetail(appealId, onSuccess = { response ->
                mvpView?.let { view ->
                    view.setAppealDetail(response, punishDetail)

                    view.dismissMvpLoading()
                }
            }, onHttpError = { error ->
                showError(error.msg)
            }, onBusinessError = { error ->
                showError(error.msg)
            })
        }
    }

    /**
     * Both error callbacks use this: it hides loading if a view is attached, then shows the
     * message as a long toast even when no view is attached.
     */
    private fun showError(msg: String?) = with(mvpView) {
        this?.dismissMvpLoading()
        ToastHelper.showInfoLong(msg)
    }
}
