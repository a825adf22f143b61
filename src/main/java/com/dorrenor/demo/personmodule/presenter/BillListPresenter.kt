/*
 * Loads the bill config and pages through one month's bills, passing results to the wallet
 * activity or the bill fragment. The private page counter persists across loadBillList calls: a
 * refresh resets it to 1 and any response with rows advances it, so a later load-more asks for the
 * next page.
 */
package com.dorrenor.demo.personmodule.presenter

import com.blankj.utilcode.util.TimeUtils
import com.fenrano.api.CommonHelper
import com.fenrano.api.SessionManager
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.request.BillListRequest
import com.dorrenor.demo.personmodule.WalletListActivity
import com.dorrenor.demo.personmodule.fragments.BillListFragment
import com.bralevex.library.baselibrary.http.exec
import java.util.Date

/**
 * 流水列表
 */
class BillListPresenter(val api: LxApi) {

    private var page = 1

    /**
     * Rows per page; a response with 1 to pageSize-1 rows (1 or 2 here) ends loading more.
     */
    private var pageSize = 3

    fun loadBillConfig(
        activity: WalletListActivity,
        load: Boolean = false
    ) {
        // A non-null config is always cached in SessionManager, but it is shown on the activity
        // only when load is true; failures are discarded.
        api.getBillConfig().exec(activity, load, { result ->
            result?.also {
                SessionManager.instance.saveBillConfig(it)
                if (load) {
                    activity.showBillConfig(it)
                }
            }

        }, onApiError = BillApiErrorIgnorer, onHttpError = BillHttpErrorIgnorer)
    }

    fun loadBillList(
        month: Int,
        types: Array<Int>?,
        monthDate: Date,
        isRefresh: Boolean,
        fragment: BillListFragment
    ) {

        if (isRefresh) {
            page = 1
        }
        val request = BillListRequest(
            page,
            pageSize,
            types,
            TimeUtils.date2Millis(CommonHelper.leftDateOfCurrentMonth(monthDate)),
            TimeUtils.date2Millis(CommonHelper.rightDateOfCurrentMonth(monthDate)),
            month
        )

        api.getBillList(request).exec(fragment,
            { result ->
                if (result != null) {

                    fragment.showMonthly(result)

                    //查询成功，页码加一
                    if (!result.list.isNullOrEmpty()) {
                        // An empty page leaves the counter alone, so the next load-more asks for
                        // that same page again.
                        page++
                    }

                    if (isRefresh) {
                        fragment.showBillList(result.list)
                    } else {
                        fragment.addBillList(result.list)
                    }

                    // Example with pageSize 3: a load-more returning 0 rows, or any call returning
                    // 2 rows, stops further loading; 3 rows keeps it open unless pageNum equals
                    // totalPageCnt.
                    if (!isRefresh && result.list.isNullOrEmpty()) {
                        //加载更多时没有数据
                        fragment.finishLoading()
                    } else if ((result.list?.size ?: 0) in 1 until pageSize) {
                        //查出的流水在当前每页条数之内， 则认为没有数据了
                        fragment.finishLoading()
                    }

                    //总页数 等于 当前页
                    if (result.pageNum == result.totalPageCnt) {
                        fragment.finishLoading()
                    }


                    if (isRefresh) {
                        if (result.list.isNullOrEmpty()) {
                            fragment.showMessage("暂无数据", isRefresh)
                        }
                    }
                } else {
                    fragment.finishLoading()
                }
            }, {
                // Both error paths show the error's msg, falling back to the same no-data text
                // used for an empty refresh.
                fragment.showMessage(it.msg ?: "暂无数据", isRefresh)

            }, onApiError = {
                fragment.showMessage(it.msg ?: "暂无数据", isRefresh)
            }
        )

    }

    companion object {
        /**
         * Returns false only when value parses as a negative Long; null is read as "0", and text
         * that fails to parse counts as non-negative because the exception is swallowed.
         */
        fun isNonNegative(value: String?): Boolean {
            var isNonNegative = true
            try {
                val longValue = (value ?: "0").toLong()
                if (longValue < 0) {
                    isNonNegative = false
                }
            } catch (e: Exception) {
            }
            return isNonNegative
        }
    }
}
