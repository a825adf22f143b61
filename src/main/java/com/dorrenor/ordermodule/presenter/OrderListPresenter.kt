/*
 * Pages through orders and decides where a chosen order goes for reporting. loadOrders picks a
 * filtered or an unfiltered query. Each success advances pageNum before handleOrderListResponse
 * tells the view whether to refresh or load more, and whether another page exists.
 * checkReportOrder asks whether an order already has a report, then opens either the report detail
 * or a prefilled edit screen.
 */
package com.dorrenor.ordermodule.presenter

import androidx.lifecycle.LifecycleOwner
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.response.order.OrderReportResponse
import com.torsavio.module.basecommon.response.order.list.OrderBean
import com.torsavio.module.basecommon.response.order.list.OrderItemBean
import com.dorrenor.ordermodule.OrderListActivity
import com.dorrenor.ordermodule.contract.OrderListContract
import com.dorrenor.widget.toast.ToastHelper
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.log.LogUtil
import com.bralevex.library.order.report.entity.ReportListItemBean
import java.text.SimpleDateFormat
import java.util.Date

class OrderListPresenter(
    private val lifecycleOwner: LifecycleOwner,
    private val view: OrderListContract.OrderListView,
    private val lxApi: LxApi
) {

    /**
     * Next page to request: reset to 1 on pull, and raised only after a successful response, so a
     * failed request retries the same page.
     */
    private var pageNum: Int = 1
    /**
     * Also the size threshold for deciding whether another page follows.
     */
    private var pageSize: Int = 10

    // 加载订单列表
    fun loadOrders(isPull: Boolean, isFresh: Boolean, selectId: String?, startTime: Long?) {
        if (isPull) {
            pageNum = 1
        }

        // Only the isFresh branch sends the selectId and startTime filters; otherwise they are
        // ignored.
        if (isFresh) {
            val params = HashMap<String, String>()
            if (!selectId.isNullOrEmpty()) {
                params["activityId"] = selectId
            }
            // Null, zero and negative start times mean no filter; the value is sent as its raw
            // Long string.
            if (startTime != null && startTime > 0) {
                params["startDate"] = startTime.toString()
            }
            val queryOrder =
                lxApi.queryOrderList(
                    pageNum,
                    pageSize,
                    params
                )
            // pageNum is bumped before handling, even when the page turns out empty; both error
            // handlers pass the message and isPull to the view.
            LxHttpUtil.exec(queryOrder, lifecycleOwner, {
                // 处理订单列表响应
                pageNum++
                handleOrderListResponse(it, isPull)
            }, {
                view.showError(it.msg, isPull)
            }, {
                view.showError(it.msg, isPull)
            })
        } else {
            val queryOrder =
                lxApi.getOrders(
                    pageNum,
                    pageSize
                )
            LxHttpUtil.exec(queryOrder, lifecycleOwner, {
                pageNum++
                handleOrderListResponse(it, isPull)
            }, {
                view.showError(it.msg, isPull)
            }, {
                view.showError(it.msg, isPull)
            })
        }
    }

    // 处理订单列表响应
    private fun handleOrderListResponse(orders: OrderBean?, isPull: Boolean) {
        // A null response and a null list both count as empty, and no has-next flag is sent.
        if (orders?.list.isNullOrEmpty()) {
            view.showEmpty(isPull)
            return
        }

        // A full page may have more after it; a short page is the last.
        val isHaveNextPage = (orders?.list?.size ?: 0) >= pageSize
        // With pageSize 10, a 10-item page gives true and a 7-item page false; pull results go to
        // refreshOrders, others to loadMoreOrders.
        if (isPull) {
            view.refreshOrders(orders?.list ?: emptyList(), isHaveNextPage)
        } else {
            view.loadMoreOrders(orders?.list ?: emptyList(), isHaveNextPage)
        }
    }

    fun checkReportOrder(orderDetail: OrderItemBean, activity: OrderListActivity?) {
        val orderNo = orderDetail.orderNo
        // A blank order number returns silently, with no request and no message.
        if (orderNo.isNullOrBlank()) return
        LxHttpUtil.exec(
            lxApi.checkIfReportOrder(orderNo),
            activity,
            true,
            { response ->
                handleReportCheck(response, orderDetail)
            },
            { errorResponse -> ToastHelper.showError(activity, errorResponse.msg) },
            { errorResponse -> ToastHelper.showError(activity, errorResponse.msg) }
        )
    }

    private fun handleReportCheck(response: OrderReportResponse?, bean: OrderItemBean) {
        if (response != null) {
            val reportNo = response.reportNo
            if (!reportNo.isNullOrEmpty()) {
                // 如果有报备信息，跳转到详情页面
                JumpUtil.gotoPath("/report/detail", params = mapOf(
                    "EXTRA_REPORT_DATA" to response.reportNo
                ))
            } else {
                // 如果没有报备信息，跳转到编辑页面
                openReportEdit(bean)
            }
        } else {
            // 如果没有报备信息，跳转到编辑页面
            openReportEdit(bean)
        }
    }

    private fun openReportEdit(bean: OrderItemBean) {
        val timeStr = try {
            // The value is treated as epoch milliseconds; if conversion throws, the error is
            // logged and the time stays null, so the edit screen still opens.
            bean.publishOrderTime?.toLong()?.let { time ->
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                sdf.format(Date(time))
            }
        } catch (e: Exception) {
            LogUtil.e(e)
            null
        }
        // Only the order number, formatted time and both addresses are carried to the edit screen.
        val data = ReportListItemBean(
            orderNo = bean.orderNo,
            orderTime = timeStr,
            startAddr = bean.startAddr,
            endAddr = bean.endAddr
        )
        JumpUtil.gotoPath("/report/edit", params = mapOf(
            "EXTRA_ORDER_DATA" to data
        ))
    }
}
