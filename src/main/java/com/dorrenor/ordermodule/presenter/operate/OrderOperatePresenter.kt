package com.dorrenor.ordermodule.presenter.operate

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError
import com.bralevex.library.http.util.VenusHttpRequestUtil
import com.bralevex.library.util.app.AppHelper
import com.dorrenor.ordermodule.CompleteActivity
import com.dorrenor.ordermodule.OrderDetailActivity
import com.dorrenor.ordermodule.OrderOperationActivity
import com.dorrenor.ordermodule.R
import com.fenrano.api.CommonHelper
import com.fenrano.api.SessionManager
import com.torsavio.library.map.entity.LatLon
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.event.RouteLineEvent
import com.torsavio.module.basecommon.request.SendBillRequest
import com.torsavio.module.basecommon.response.order.BillDetail
import com.torsavio.module.basecommon.response.order.OrderDetail
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The order flow's controller: loads the order and shows the page of its status (OperateFactory),
 * posts each slide-to-confirm step (arrived at the pick-up point, passenger on board, arrived at
 * the destination, the bill), cancels, and keeps the fare and status fresh. The order screen
 * builds it with the API; the map page with its context, for the route tips and its buttons.
 */
class OrderOperatePresenter private constructor(private val api: LxApi?, private val context: Context?) {
    /**
     * Built from an API, context is null and buildRouteTips throws. Built from a context, api is
     * null and every request below throws.
     */
    constructor(api: LxApi) : this(api, null)
    constructor(context: Context) : this(null, context)

    companion object {
        /** The distance in metres between two points (the same as the order detail's). */
        @JvmStatic
        fun calcDistance(lon1: Double, lat1: Double, lon2: Double, lat2: Double): Double = calculateDistance(lon1, lat1, lon2, lat2)
    }

    fun fetchOrder(orderNo: String?, activity: OrderOperationActivity, fromInit: Boolean) {
        val no = orderNo ?: return
        val fail = { msg: String? -> activity.showReloadDialog(no, msg) }
        // fromInit also goes to exec. Only the first load asks for the cancel rule.
        LxHttpUtil.exec(api!!.orderDetail(no), activity, fromInit, { detail ->
            if (detail == null) fail(null) else {
                refreshDetail(activity, detail)
                if (fromInit) loadCancelRule(activity, no)
            }
        }, { e: VenusHttpError -> fail(e.msg) }, { e: VenusApiException -> fail(e.msg) })
    }

    private fun loadCancelRule(activity: OrderOperationActivity, orderNo: String) {
        LxHttpUtil.exec(api!!.queryCancelRule(orderNo), activity, { rule -> rule?.let { activity.handleCancelRule(it) } }, {}, {})
    }

    /** Shows the page of the order's status with its bottom bar, or ends the order with its message. */
    fun refreshDetail(activity: OrderOperationActivity, orderDetail: OrderDetail) {
        // A null status becomes -1. A status without an operate shows nothing.
        val operate = OperateFactory.obtain().getOperate(activity, orderDetail.orderStatus ?: -1) ?: return
        val result = operate.createPage(orderDetail)
        val page = result.success
        if (page != null) {
            activity.switchFragment(page.pageTag, page.detail)
            (operate as? BaseOperate)?.let { activity.updateBottomBar(it.buildHint()) }
        } else {
            // With neither a page nor an error, nothing changes.
            val error = result.error ?: return
            // Recording stops before the dialog, whether or not the error can be closed.
            activity.stopRecording()
            activity.showErrorDialog(error.msg, error.dismissable)
        }
    }

    /** The slide: posts the step the order's status waits for, speaks its prompt and reloads; at the bill, sends it. */
    fun confirmOrder(activity: OrderOperationActivity, orderDetail: OrderDetail?) {
        val orderNo = orderDetail?.orderNo
        val status = orderDetail?.orderStatus
        // A missing number or status shows the data-error message and posts nothing.
        if (orderNo == null || status == null) return activity.showMessage(activity.getString(R.string.str_order_data_error), true)
        val body = VenusHttpRequestUtil.create(stepBody(orderNo))
        val step = when (status) {
            1 -> api!!.arriveStartAddress(body)
            2 -> api!!.pickUpPassenger(body)
            3 -> api!!.arriveDestination(body)
            // Status 4 posts no step, and the activity sends the bill instead.
            4 -> return activity.submitSendBill()
            else -> return activity.showMessage(activity.getString(R.string.str_order_state_error), true)
        }
        LxHttpUtil.exec(step, activity, true, {
            OrderOperationActivity.speakStage(activity, orderDetail, status)
            // Reloads with fromInit false, so the cancel rule is not asked for again.
            fetchOrder(orderNo, activity, false)
        }, { e: VenusHttpError -> activity.showMessage(e.msg, true) }, { e: VenusApiException -> activity.showMessage(e.msg, true) })
    }

    /** The order and where the driver is, as each step reports it. */
    private fun stepBody(orderNo: String): Map<String, Any?> {
        val location = SessionManager.getInstance().getLocation()
        // With no known location, lat and lon go out as null.
        return mapOf("orderNo" to orderNo, "lat" to location?.latitude, "lon" to location?.longitude)
    }

    /** Sends the bill with the extra fees (in fen); the order is done: its recording ends, CompleteActivity follows. */
    fun sendBill(activity: OrderOperationActivity, request: SendBillRequest, orderDetail: OrderDetail?, bill: BillDetail?) {
        val orderNo = orderDetail?.orderNo ?: return
        // Until the bill has loaded, the driver is told it is loading and nothing is sent.
        if (bill == null) return activity.showMessage(activity.getString(R.string.str_bill_loading), false)
        request.orderNo = orderNo
        LxHttpUtil.exec(api!!.sendBillToPassengerByFen(request), activity, true, {
            // The order leaves the session before the complete page opens, and this screen closes
            // last.
            SessionManager.getInstance().clearOrder()
            activity.stopRecording()
            CompleteActivity.start(activity, orderNo)
            activity.finish()
        }, { e: VenusHttpError -> activity.showMessage(e.msg, false) }, { e: VenusApiException -> activity.showMessage(e.msg, false) })
    }

    /** The driver's wait-timeout cancel (not counted against the driver). */
    fun cancelOrder(activity: OrderOperationActivity, orderNo: String?) {
        val no = orderNo ?: return
        val body = VenusHttpRequestUtil.create(mapOf("orderNo" to no, "cancelType" to OrderDetailActivity.CANCEL_TYPE_WAIT_TIMEOUT))
        LxHttpUtil.exec(api!!.driverCancelOrder(body), activity, true, { result ->
            if (result?.status == 1) handleCancelResult(activity, no) else activity.showMessage(result?.msg, true)
        }, { e: VenusHttpError -> activity.showMessage(e.msg, true) }, { e: VenusApiException -> activity.showMessage(e.msg, true) })
    }

    /** The order was cancelled: it leaves the session, its recording ends, and the home screen shows. */
    fun handleCancelResult(activity: OrderOperationActivity, orderNo: String?) {
        SessionManager.getInstance().clearOrder()
        activity.stopRecording()
        JumpUtil.gotoMainActivity()
        activity.finish()
    }

    fun checkOrderStatus(activity: OrderOperationActivity, orderNo: String?) {
        val no = orderNo ?: return
        LxHttpUtil.exec(api!!.getOrderStatus(no), activity, { activity.onOrderStatusChanged(it) }, {}, {})
    }

    /** The fare so far, shown on the slide while the passenger is on board. */
    fun refreshStatus(orderNo: String?, activity: OrderOperationActivity) {
        val no = orderNo ?: return
        LxHttpUtil.exec(api!!.realFee(no), activity, { activity.setPriceText(it?.totalFee) }, {}, {})
    }

    /** Uploads the first route navigation planned with the passenger on board. */
    fun updatePath(activity: OrderOperationActivity, orderNo: String?, points: MutableList<LatLon>?) {
        val no = orderNo ?: return
        // A null or empty route sends nothing.
        if (points.isNullOrEmpty()) return
        val body = VenusHttpRequestUtil.create(mapOf("points" to points.map { mapOf("lat" to it.latitude, "lon" to it.longitude) }))
        // Upload failures are dropped.
        LxHttpUtil.exec(api!!.uploadFirstNavRoute(no, body), activity, {}, {}, {})
    }

    /** The presenter's requests end with the screen that made them; nothing else is held. */
    fun release() {
    }

    /** "剩余 x 公里，约 y 分钟" for what is left of the route. */
    fun buildRouteTips(orderDetail: OrderDetail?, event: RouteLineEvent): String {
        // Metres to kilometres at one decimal, rounded half up: 12345 m gives "12.3" and 12350 m
        // gives "12.4".
        val km = BigDecimal(event.distance).divide(BigDecimal(1000), 1, RoundingMode.HALF_UP).toPlainString()
        // Seconds are rounded up to whole minutes: 61 s gives 2, 60 s gives 1, and 0 gives 0.
        val minutes = (event.time + 59) / 60
        return context!!.getString(R.string.str_route_tips, km, minutes)
    }

    /** The marker at the route's end: the pick-up point on the way there, else the destination. */
    fun getEndMarkerRes(orderDetail: OrderDetail): Int =
        if (orderDetail.orderStatus == 1) R.drawable.ic_location_passenger_point else R.drawable.ic_location_ending_point

    fun callPassenger(activity: Activity, orderDetail: OrderDetail?) {
        // With no passenger mobile, nothing happens.
        orderDetail?.passengerMobile?.let { AppHelper.callPage(activity, it) }
    }

    fun showMoreMenu(activity: Activity, orderDetail: OrderDetail?) {
        // The only item opens customer service.
        AlertDialog.Builder(activity)
            .setItems(arrayOf(activity.getString(R.string.str_contact_customer_service))) { _, _ ->
                CommonHelper.contactCustomerService(activity)
            }
            .show()
    }
}
