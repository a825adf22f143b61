package com.dorrenor.ordermodule.contract

import com.bralevex.arch.mvp.MvpView
import com.torsavio.module.basecommon.response.order.CancelOrderResponse
import com.torsavio.module.basecommon.response.order.CancelRuleCountResponse
import com.torsavio.module.basecommon.response.order.CancelRuleResponse
import com.torsavio.module.basecommon.response.order.OrderDetail
import com.torsavio.module.basecommon.response.order.OrderReportResponse
import com.torsavio.module.basecommon.response.order.OrderTrackResponse

interface OrderDetailContract {
    /** The order detail screen as OrderDetailPresenter drives it. */
    interface View : MvpView {
        fun showOrderDetail(data: OrderDetail)

        /** An order in progress: its planned route (pick-up to destination) is to be drawn. */
        fun showOrderRoute()

        fun showOrderTrack(data: OrderTrackResponse)

        fun onOrderReport(data: OrderReportResponse?)

        fun onCancelRuleCount(isSuccess: Boolean, data: CancelRuleCountResponse?, msg: String?)

        /** errorCode: 0 once a cancel is accepted, else the server's error code. */
        fun onCancelOrder(isSuccess: Boolean, data: CancelOrderResponse?, errorCode: Int, msg: String?)

        fun onCancelRule(data: CancelRuleResponse?)

        fun showError(msg: String?)
    }
}
