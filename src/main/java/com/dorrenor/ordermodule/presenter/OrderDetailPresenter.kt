package com.dorrenor.ordermodule.presenter

import com.bralevex.arch.mvp.BasePresenter
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.bralevex.library.http.util.VenusHttpRequestUtil
import com.dorrenor.ordermodule.contract.OrderDetailContract
import com.torsavio.module.basecommon.LxApi

/**
 * Loads an order for its detail screen: the order (then, in progress, its cancel rule), the planned route or the driven track, the report check, the cancels left and
 * the driver's cancel.
 */
class OrderDetailPresenter : BasePresenter<OrderDetailContract.View>() {
    private var api: LxApi? = null

    fun setApi(api: LxApi) {
        this.api = api
    }

    fun loadDetail(orderNo: String) {
        // With no API set, nothing is loaded and no spinner shows.
        val api = api ?: return
        mvpView?.showMvpLoading()
        LxHttpUtil.exec(api.orderDetail(orderNo), host, { data ->
            mvpView?.dismissMvpLoading()
            // A null body dismisses the spinner and shows nothing. Since null is not in 0..3, no
            // cancel rule is asked for either.
            data?.let { mvpView?.showOrderDetail(it) }
            // Only an order in progress can be cancelled.
            if (data?.orderStatus in 0..3) {
                LxHttpUtil.exec(api.queryCancelRule(orderNo), host, { mvpView?.onCancelRule(it) }, {}, {})
            }
        }, { mvpView?.dismissMvpLoading(); mvpView?.showError(it.msg) }, { mvpView?.dismissMvpLoading(); mvpView?.showError(it.msg) })
    }

    /** An order on its way to the pick-up point: once its track answers, the route is drawn. */
    fun loadTripTrack(orderNo: String) {
        // The answer's data is never read. Any success draws the route, and failures are dropped.
        LxHttpUtil.exec(api?.getTripTrack(orderNo) ?: return, host, { mvpView?.showOrderRoute() }, {}, {})
    }

    fun loadOrderTrack(orderNo: String) {
        LxHttpUtil.exec(api?.getTripTrack(orderNo) ?: return, host,
            { data -> data?.let { mvpView?.showOrderTrack(it) } }, { mvpView?.showError(it.msg) }, { mvpView?.showError(it.msg) })
    }

    fun reportOrder(orderNo: String?) {
        // A null or empty order number sends no request.
        if (orderNo.isNullOrEmpty()) return
        LxHttpUtil.exec(api?.checkIfReportOrder(orderNo) ?: return, host,
            { mvpView?.onOrderReport(it) }, { mvpView?.showError(it.msg) }, { mvpView?.showError(it.msg) })
    }

    /** The cancels left under the rule [ruleId]. */
    fun loadCancelRule(ruleId: String) {
        // Both kinds of failure report false with the message and no count.
        LxHttpUtil.exec(api?.queryCancelTimes(ruleId) ?: return, host, { mvpView?.onCancelRuleCount(true, it, null) },
            { mvpView?.onCancelRuleCount(false, null, it.msg) }, { mvpView?.onCancelRuleCount(false, null, it.msg) })
    }

    /** cancelType: 0 a cancel that counts, 1 after waiting out the free-cancel time. */
    fun cancelOrder(orderNo: String, cancelType: Int) {
        val body = VenusHttpRequestUtil.create(mapOf("orderNo" to orderNo, "cancelType" to cancelType))
        // Success reports code 0. An HTTP error without its own code reports -1.
        LxHttpUtil.exec(api?.driverCancelOrder(body) ?: return, host, { mvpView?.onCancelOrder(true, it, 0, null) },
            { mvpView?.onCancelOrder(false, null, it.errorCode ?: -1, it.msg) }, { mvpView?.onCancelOrder(false, null, it.code, it.msg) })
    }
}
