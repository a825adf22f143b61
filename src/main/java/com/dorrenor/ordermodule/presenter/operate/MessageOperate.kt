/*
 * Shows a message instead of a page: each createPage call first clears the session's order, then
 * wraps msg and dismissable in ErrorInfo, ignoring orderDetail.
 */
package com.dorrenor.ordermodule.presenter.operate

import com.fenrano.api.SessionManager
import com.torsavio.module.basecommon.response.order.OrderDetail

class MessageOperate(private val msg: String, private val dismissable: Boolean) : Operate {
    override fun createPage(orderDetail: OrderDetail): OperateResult {
        //SessionManager中清理订单
        logError()
        return OperateResult(ErrorInfo(msg, dismissable))
    }

    private fun logError() {
        SessionManager.getInstance().clearOrder()
    }

}
