package com.bralevex.library.activity.tianpeng.ui.presenter

import com.bralevex.library.activity.tianpeng.ui.http.IntegralApiManager
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.dorrenor.widget.toast.ToastHelper

/**
 * Reads the points and the task list from the points host and hands them to the view, which is
 * also the owner that ends the requests when it is destroyed.
 */
class MyIntegralPresenter(private val mView: MyIntegralContract.View) : MyIntegralContract.Presenter {

    /**
     * A getter, so every call goes through the shared manager's one lazily built API.
     */
    private val api get() = IntegralApiManager.getInstance().integralApi

    override fun getIntegralDriverInfo() {
        // mView is passed as the owner that ends the request; both error kinds only toast their
        // text.
        LxHttpUtil.exec(api.queryIntegralDriverInfo(), mView,
            { mView.setDriverIntegralData(it) },
            { ToastHelper.showInfo(it.msg) },
            { ToastHelper.showInfo(it.msg) })
    }

    override fun getIntegralTaskList() {
        // A null or empty list goes to setIntegralTaskEmpty with no message; both error kinds go
        // to setEmptyView.
        LxHttpUtil.exec(api.queryIntegralTaskList(), mView,
            { if (it.isNullOrEmpty()) mView.setIntegralTaskEmpty(null) else mView.setIntegralTaskList(it) },
            { mView.setEmptyView(it.msg) },
            { mView.setEmptyView(it.msg) })
    }
}
