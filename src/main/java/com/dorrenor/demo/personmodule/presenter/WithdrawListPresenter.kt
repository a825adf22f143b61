/*
 * Loads the driver's withdrawal history page by page, and tells WithdrawListActivity whether to
 * replace or extend its list and when to stop offering more. pageNum is state kept across calls: a
 * refresh resets it to 1, and each non-empty page advances it, so the next non-refresh call asks
 * for the following page. Both kinds of error go to showErrorMessage, with a fallback text when
 * the message is null.
 */
package com.dorrenor.demo.personmodule.presenter

import com.fenrano.api.SessionManager
import com.torsavio.module.basecommon.LxApi
import com.dorrenor.demo.personmodule.WithdrawListActivity
import com.bralevex.library.baselibrary.http.exec

class WithdrawListPresenter(val api: LxApi) {
    private var pageNum = 1//分页加载的页数
    private var pageSize = 10

    fun loadWithdrawList(activity: WithdrawListActivity, isRefresh: Boolean) {
        if (isRefresh) pageNum = 1
        // driverNo is asserted non-null, so a missing driver number throws before any request is
        // sent.
        api.withdrawlist(SessionManager.getInstance().user.driverNo!!,pageNum, pageSize)
                .exec(activity, onSuccess = { data ->
                    if (data == null) {
                        activity.loadFinished()
                    } else {
                        //分页加载
                        if (!data.list.isNullOrEmpty()) {
                            // An empty page leaves pageNum unchanged, so the next load-more asks
                            // for the same page again.
                            pageNum++
                        }
                        if (isRefresh) {
                            activity.refreshList(data)
                        } else {
                            activity.appendList(data)
                        }

                        if (!isRefresh && data.list.isNullOrEmpty()) {
                            activity.loadFinished()// 数据加载完毕
                        } else if (data.list?.size in 1 until pageSize) {
                            activity.loadFinished()// 当获取的数据不足数量, 不显示加载更多
                        }
                        // This check is separate from the ones above, so loadFinished can be
                        // called twice for one response.
                        if (data.pageNum == data.pages) {
                            activity.loadFinished()//当前页码等于总页码，不显示加载更多
                        }
                    }
                }, onHttpError = { error ->
            activity.showErrorMessage(error.msg ?: "暂无数据", isRefresh)
        }, onApiError = { error ->
            activity.showErrorMessage(error.msg ?: "暂无数据", isRefresh)
        })
    }
}
