/*
 * Shows one order, looked up by the routed order number, as a map plus detail panel, and lets the
 * driver cancel, report, call or copy the order number. The presenter loads the detail and
 * delivers it to showOrderDetail. That method fills the views, sets up navigation for the order
 * and branches on orderStatus to request a track, draw markers or draw a route. Map drawing needs
 * the map to be loaded first: until the map's loaded callback sets mapLoaded, draw calls are
 * stored in pendingActions, and runPendingActions replays them in order. Cancelling is a chain:
 * onCancelRule turns on the status label, a tap checks the rule, and the flow ends in
 * onCancelRuleCount and onCancelOrder.
 */
package com.dorrenor.ordermodule

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrano.api.DialogHelper
import com.fenrano.api.MapLoadedListener
import com.fenrano.api.RouteCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrano.api.SessionManager
import com.fenrano.api.bindClick
import com.fenrano.api.checkOrder
import com.fenrano.api.formatAmount
import com.fenrano.api.formatDate
import com.fenrano.api.formatDistance
import com.fenrano.api.formatTime
import com.fenrano.api.showToast
import com.fenrano.api.toRecorderKey
import com.torsavio.library.dmap.DDMapController
import com.torsavio.library.dmap.entity.NavType
import com.torsavio.library.dmap.entity.OrderInitConfig
import com.torsavio.library.dmap.entity.OrderSource
import com.torsavio.library.map.entity.LatLon
import com.torsavio.library.map.entity.NavRoute
import com.torsavio.library.map.entity.TripInfo
import com.torsavio.module.basecommon.base.BaseMvpKoinActivity
import com.torsavio.module.basecommon.event.OrderCancelledEvent
import com.torsavio.module.basecommon.response.order.CancelOrderResponse
import com.torsavio.module.basecommon.response.order.CancelRuleCountResponse
import com.torsavio.module.basecommon.response.order.CancelRuleResponse
import com.torsavio.module.basecommon.response.order.OrderDetail
import com.torsavio.module.basecommon.response.order.OrderReportResponse
import com.torsavio.module.basecommon.response.order.OrderTrackResponse
import com.dorrenor.ordermodule.contract.OrderDetailContract
import com.dorrenor.ordermodule.lifecycle.MapViewLifeCycle
import com.dorrenor.ordermodule.presenter.OrderDetailPresenter
import com.dorrenor.ordermodule.presenter.operate.calculateDistance
import com.dorrenor.ordermodule.ui.UpdateCancelReasonActivity
import com.dorrenor.widget.dialog.BottomDialog
import com.dorrenor.widget.dialog.TitleMsgDialog
import com.dorrenor.widget.dialog.loading.SkioAlertDialog
import com.dorrenor.widget.tag.TagView
import com.dorrenor.widget.toast.ToastHelper
import com.dorrenor.widget.viewgroup.ReBoundFrameLayout
import com.bralevex.arch.mvp.CreatePresenter
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.baselibrary.utils.UmengUtil
import com.bralevex.library.log.LogUtil
import com.bralevex.library.order.report.entity.ReportListItemBean
import com.bralevex.library.recoder.AudioRecorderManager
import com.bralevex.library.util.app.AppHelper
import com.bralevex.library.util.base.ClipboardUtil
import com.bralevex.library.util.base.ConvertHelper
import com.bralevex.library.util.base.StringUtil
import com.bralevex.library.http.util.VenusTimeManager
import com.bralevex.library.tts.SpeechManager
import com.bralevex.library.tts.config.Scene
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/order/detail")
@CreatePresenter(presenter = OrderDetailPresenter::class)
class OrderDetailActivity : BaseMvpKoinActivity<OrderDetailContract.View, OrderDetailPresenter>(), OrderDetailContract.View {

    /**
     * Filled by ARouter's inject call in onCreate from the route extra; dealIntent closes the
     * screen when it is empty, and initData loads the detail only when it is non-null.
     */
    @Autowired(name = "ORDER_NO_EXTRA")
    @JvmField var orderNo: String? = null

    /**
     * Set only by showOrderDetail; the cancel checks, drawRoute, showOrderRoute and the report
     * flow read it.
     */
    private var orderDetail: OrderDetail? = null
    /**
     * Written by every drawTrip call, including with null when no track is passed, so it holds the
     * points of the most recent trip request.
     */
    private var routePoints: List<LatLon>? = null
    /**
     * Turns true once, in the map-loaded callback, and is never reset; while false, drawing is put
     * in pendingActions instead of run.
     */
    private var mapLoaded = false
    /**
     * FIFO queue of deferred map drawing calls; runPendingActions empties it.
     */
    private val pendingActions: Queue<() -> Any> = LinkedBlockingQueue()
    /**
     * Becomes true only when onCancelRule receives enable == 1; until then, taps on the status
     * label do nothing.
     */
    private var cancelRuleEnabled = false
    private var cancelRule: CancelRuleResponse? = null

    private var bottomDialog: BottomDialog? = null
    private var alertDialog: SkioAlertDialog? = null

    private var mapController: DDMapController? = null

    override fun getLayoutId(): Int = R.layout.activity_order_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so orderNo is already set for any hook the base
        // class calls while it creates the screen.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun dealIntent(intent: Intent) {
        // Empty covers both null and "": the screen shows a toast and finishes instead of loading
        // anything.
        if(TextUtils.isEmpty(orderNo)) {
            ToastHelper.showInfo(getString(R.string.str_order_id_empty_error))
            finish()
        }
    }

    override fun statusBarColor(): Int = ContextCompat.getColor(this, R.color.colorPrimary)

    override fun isBarDarkMode(): Boolean = true

    override fun getBarTitle(): String? = this.getString(R.string.str_travel_detail)

    override fun getNavigationIcon(): Int? = R.drawable.ic_white_back

    override fun getNavigationListener(): (() -> Unit)? = {
        closeActivity()
    }

    override fun getMenuText(): String? = "更多"

    override fun getMenuListener(): (() -> Unit)? = {
        showOperateDialog()
    }

    /**
     * The sheet and its view are built on the first tap and kept, so the three click handlers are
     * bound only once; later taps just show it again.
     */
    private fun showOperateDialog() {
        if (bottomDialog == null) {
            bottomDialog = BottomDialog(this@OrderDetailActivity)
            val view = View.inflate(
                this@OrderDetailActivity,
                R.layout.dialog_order_detail_operate,
                null
            )
            bottomDialog?.setCustomView(view)
            view.findViewById<LinearLayout>(R.id.ll_contact_customer_service).setOnClickListener {

                callServiceTrip()
                bottomDialog?.dismiss()
            }
            view.findViewById<LinearLayout>(R.id.ll_order_report).setOnClickListener {

                // The presenter's answer arrives in onOrderReport, which picks the editor or the
                // detail page.
                presenter?.reportOrder(orderDetail?.orderNo)

                bottomDialog?.dismiss()
            }
            view.findViewById<LinearLayout>(R.id.ll_copy_order_no).setOnClickListener {

                showCopyOrderDialog()
                bottomDialog?.dismiss()
            }
        }
        bottomDialog?.show()
    }

    override fun initView() {

        presenter?.setApi(
            lxApi
        )

        // The map controller is created in the layout's map container, and the lifecycle observer
        // is given the controller. The loaded listener is the only place that releases the queued
        // draws.
        val mapContainer = findViewById<RelativeLayout>(R.id.mapView)
        mapController = DDMapController(this, mapContainer)
        mapController?.initMap()
        lifecycle.addObserver(MapViewLifeCycle(mapController))
        mapController?.setMapLoadedListener(object : MapLoadedListener {
            override fun onMapLoaded() {
                // 标记地图已就绪，执行排队的绘制操作
                mapLoaded = true
                runPendingActions()

            }

        })

        setupReboundLayout()
    }

    override fun registerListener() {

        // The status label acts as the cancel button once onCancelRule has enabled it. Otherwise a
        // tap does nothing.
        findViewById<TextView>(R.id.tv_order_status)?.run {
            bindClick {
                if (cancelRuleEnabled){
                    // Uses the routed order number, falls back to the session's current order, and
                    // skips the tap if neither exists.
                    val orderNo = this@OrderDetailActivity.orderNo ?: SessionManager.instance.order?.orderNo ?: return@bindClick

                    // Any value other than 1, including a missing rule, goes straight to the
                    // cancel-count lookup. Only 1 first checks the waiting time and distance.
                    if (cancelRule?.unaccountable != 1) {
                        presenter?.loadCancelRule(cancelRule?.ruleId.toString())
                    } else {
                        // 1. 检查接驾时间和等待距离
                        val driverArriveTime =
                            ConvertHelper.str2Long(orderDetail?.driverArriveTime, VenusTimeManager.INSTANCE.serverTime)
                        // Elapsed seconds since the driver arrived. When driverArriveTime is
                        // missing or unparsable, the current server time is used, so the result is
                        // 0. For example, an arrival 420,000 ms before server time gives 420 s.
                        val arriveTimeLimit =
                            (VenusTimeManager.INSTANCE.serverTime - driverArriveTime) / 1000//s
                        val maxWaitingTime = cancelRule?.unaccountableRule?.maxWaitingTime
                        // The rule's minutes become seconds, e.g. 5 gives 300. A missing value
                        // gives 0, so any positive waiting time exceeds it.
                        val maxWaitingTimeToSeconds = (maxWaitingTime ?: 0) * 60L  // 转成秒

                        val startLon = orderDetail?.startLon?.toDouble() ?: 0.0
                        val startLat = orderDetail?.startLat?.toDouble() ?: 0.0
                        val curLatitude = SessionManager.instance.location?.latitude ?: 0.0
                        val curLongitude = SessionManager.instance.location?.longitude ?: 0.0
                        // Distance from the order's start point to the driver's session location.
                        // A missing coordinate counts as 0.0. The call takes arguments in the
                        // order longitude, latitude.
                        val waitingDistance = calculateDistance(startLon, startLat, curLongitude, curLatitude)
                        // When the rule gives no distance limit, 100 is used.
                        val maxWaitingDistance = cancelRule?.unaccountableRule?.maxWaitingDistance ?: 100//m

                        // 等待超时且仍在上车点附近时，弹框确认是否取消
                        if (arriveTimeLimit > maxWaitingTimeToSeconds && waitingDistance < maxWaitingDistance) {
                            // Example: 420 s waited against a 300 s limit, standing 40 from the
                            // start with a limit of 100, both hold and the timeout confirm opens.
                            // Waiting only 200 s falls through to the normal count lookup.
                            DialogHelper.showConfirm(
                                this@OrderDetailActivity,
                                getString(R.string.str_waiting_time_limit, maxWaitingTime),
                                getString(R.string.str_btn_cancel_think),
                                getString(R.string.str_btn_confirm),
                                {//cancel
                                },
                                {//confirm
                                    // This path skips the cancel-count lookup.
                                    presenter?.cancelOrder(orderNo, CANCEL_TYPE_WAIT_TIMEOUT)
                                })
                        } else {
                            // 符合规则，获取取消次数
                            presenter?.loadCancelRule(cancelRule?.ruleId.toString())
                        }
                    }
                }

            }
        }
        findViewById<Group>(R.id.group_amount_detail)?.setAllOnClickListener {
            UmengUtil.stat(R.string.umeng_click_income_detail)
            // Every view referenced by the amount group opens the bill detail for this order.
            BillDetailActivity.start(this@OrderDetailActivity, orderNo)
        }
        findViewById<ImageView>(R.id.iv_phone)?.run {
            bindClick {
                orderDetail?.let {
                    AppHelper.callPage(this@OrderDetailActivity, it.passengerMobile)
                }

            }
        }
    }

    /**
     * Member extension, so it is usable only inside this activity. Each referenced id is looked up
     * from the group's root view, and the shared listener is bound to it.
     */
    fun Group.setAllOnClickListener(listener: (() -> Unit)?) {
        // Group 本身不响应点击，给其引用的每个 View 绑定同一个点击事件
        referencedIds.forEach { id ->
            rootView.findViewById<View>(id).bindClick {
                listener?.invoke()
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

        // 在 onCreate 或 initData 中注册
        EventBus.getDefault().register(this)

        orderNo?.let {
            presenter?.loadDetail(it)
        }
    }

    override fun onDestroy() {

        // 在 onDestroy 中取消注册
        EventBus.getDefault().unregister(this)

        super.onDestroy()
        bottomDialog?.dismiss()
        bottomDialog = null
    }

    /**
     * Delivered on the main thread, so dismissing the dialog here is a UI call on the right
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderCancelledReceived(event: OrderCancelledEvent) {
        //订单取消的弹框打开时 ，需要关闭
        alertDialog.let {
            if (it?.isShowing == true){
                it?.dismiss()
            }
        }
    }


    /**
     * A null list draws nothing. The line always uses a single colour entry 0 and width 30.0.
     */
    private fun drawRouteOverlay(points: List<LatLon>?) {

        // 添加路径折线
        if (points != null) {
            val trip = TripInfo(list = points, color = listOf(0), width = 30.0)
            mapController?.addPolyline(trip)
        }

    }


    override fun showOrderDetail(data: OrderDetail) {
        // Stored first, because the cancel checks, drawRoute and the retry in initDdNavInfo all
        // read the field rather than the parameter.
        this.orderDetail = data

        data.passengerName?.let { name ->
            findViewById<TextView>(R.id.tv_phone_num)?.run {
                // A null status is treated as -1, so the name shows only for statuses 3 to 7;
                // every other status shows the mask.
                text = data.orderStatus.let {
                    //乘客信息
                    if (it ?: -1 in 3..7) {
                        name
                    } else "****"
                }
            }
        }

        findViewById<TextView>(R.id.tv_start_address)?.run {
            text = data.startAddr
        }
        findViewById<TextView>(R.id.tv_end_address)?.run {
            text = data.endAddr
        }
        findViewById<TextView>(R.id.tv_order_amount)?.run {
            text = BigDecimal(data.driverTotalAmount).formatAmount()
        }
        // The same belong time is formatted twice, as a date and a time, joined by one space.
        data.orderBelongTime?.let { it ->
            findViewById<TextView>(R.id.tv_order_date_time)?.run {
                text =
                    formatDate(it.toLong()) + " " + formatTime(it.toLong())
            }
        }
        // The price badge is always made visible, and then styled as either the one-time price or
        // the real-time order.
        findViewById<TextView>(R.id.tv_marker_one_time_price)?.run {
            visibility = View.VISIBLE
        }
        if (data.isOneTimePrice) {
            findViewById<TextView>(R.id.tv_marker_one_time_price)?.run {
                background = ContextCompat.getDrawable(
                    this@OrderDetailActivity,
                    R.drawable.shape_bg_one_time_price
                )
                text = getString(R.string.str_one_time_price)
            }
        } else {
            findViewById<TextView>(R.id.tv_marker_one_time_price)?.run {
                background = ContextCompat.getDrawable(
                    this@OrderDetailActivity,
                    R.drawable.shape_bg_real_time_price
                )
                text = getString(R.string.str_real_time_order)
            }
        }


        // The no-load tag is decided only for finished statuses 5, 6 and 7. For other statuses it
        // keeps its layout visibility.
        when (data.orderStatus) {
            5, 6, 7 -> {
                findViewById<TagView>(R.id.tag_no_load)?.run {
                    visibility = if (data.isDeduct) View.VISIBLE else View.GONE
                }
            }
        }
        //需要在当前界面初始化 地图
        val stage = if (orderDetail?.orderStatus != 3) 1 else 4

        // The stage above is 4 only for status 3 and 1 otherwise. A source of 1 picks the first
        // OrderSource value, and anything else, null included, picks THIRD.
        val source =
            if ((if (orderDetail?.source == null) -1 else orderDetail?.source) == 1) {
                OrderSource.DIDI
            } else {
                OrderSource.THIRD
            }

        // 初始化接单页地图
        val bundle = OrderInitConfig.createOrderInitConfig(
            uid = SessionManager.instance.user.uid,
            driverPhone = SessionManager.instance.user.phone,
            openId = orderDetail?.providerOrderNo,
            orderId = orderDetail?.orderNo,
            stage = stage,
            orderSource = source,
            navType = NavType.NavTypeNormal
        )
        // If navigation setup fails, nothing below runs: no status branch, no track request and no
        // drawing. The retry dialog from initDdNavInfo runs this method again.
        if (initDdNavInfo(bundle) != true) return

        when (data.orderStatus) {
            0, 1, 2, 3 -> {
                //进行中的订单
                if (orderDetail?.orderStatus == 1 || orderDetail?.orderStatus == 2) {
                    // Only statuses 1 and 2 request the live trip track. Status 0 and 3 get
                    // markers and a calculated route only.
                    presenter?.loadTripTrack(orderNo ?: "")
                }

                // Orders still in progress hide the divider, the status/cancel label and the
                // amount group, and show the estimate text and the call button.
                findViewById<View>(R.id.divider)?.run {
                    visibility = View.GONE
                }
                findViewById<TextView>(R.id.tv_order_status)?.run {
                    visibility = View.GONE
                }
                findViewById<Group>(R.id.group_amount_detail)?.run {
                    visibility = View.GONE
                }

                findViewById<TextView>(R.id.tv_itinerary_estimation_info)?.run {
                    visibility = View.VISIBLE
                }
                findViewById<ImageView>(R.id.iv_phone)?.run {
                    visibility = View.VISIBLE
                }

                // 绘制路径，需要等待地图加载完毕才可以
                val startLocation = LatLon(
                    data.startLat?.toDouble() ?: 0.0,
                    data.startLon?.toDouble() ?: 0.0
                )
                val endLocation =
                    LatLon(data.endLat?.toDouble() ?: 0.0, data.endLon?.toDouble() ?: 0.0)

                // 如果地图未就绪，加入等待队列
                if (!mapLoaded) {
                    // The stored draw captures the two points computed now. The return skips the
                    // trailing start/end block, which this status would not enter anyway.
                    pendingActions.offer {
                        drawMarkers(startLocation, endLocation)
                    }
                    return
                } else {
                    drawMarkers(startLocation, endLocation)
                }

            }
            9 -> {
                showOrderStatus(getString(R.string.str_order_state_canceled), R.color.color_withdraw_fail)

                findViewById<Group>(R.id.group_amount_detail)?.run {
                    visibility = View.GONE
                }

                // 如果地图未就绪，加入等待队列
                if (!mapLoaded) {
                    // The cancelled route reads orderDetail when it finally runs, so it draws
                    // whatever detail is stored at that time.
                    pendingActions.offer {
                        // 绘制
                        drawRoute()

                    }
                    return
                } else {
                    drawRoute()
                }


            }
            // For finished or waiting-payment orders (4 to 7), the track is requested from the
            // presenter, and the end address is replaced by the actual trip end address.
            5 -> {
                //未支付
                orderNo?.let {
                    presenter?.loadOrderTrack(it)
                }
                showOrderStatus(getString(R.string.str_order_state_unpaid), R.color.text_dark)

                findViewById<TextView>(R.id.tv_end_address)?.run {
                    text = data.tripEndAddr
                }

                findViewById<Group>(R.id.group_amount_detail)?.run {
                    visibility = View.VISIBLE
                }

            }
            6, 7 -> {
                orderNo?.let {
                    presenter?.loadOrderTrack(it)
                }
                showOrderStatus(getString(R.string.str_order_state_complete), R.color.text_green)

                findViewById<TextView>(R.id.tv_end_address)?.run {
                    text = data.tripEndAddr
                }

                findViewById<Group>(R.id.group_amount_detail)?.run {
                    visibility = View.VISIBLE
                }
            }
            4 -> {
                //等待用户支付
                orderNo?.let {
                    presenter?.loadOrderTrack(it)
                }
                findViewById<TextView>(R.id.tv_end_address)?.run {
                    text = data.tripEndAddr
                }
                showOrderStatus(getString(R.string.str_order_state_receive_payment), R.color.orange)

                findViewById<Group>(R.id.group_amount_detail)?.run {
                    visibility = View.GONE
                }


            }
            else -> {
                // A status this screen does not handle shows the server's own status text, and the
                // colour is left unchanged.
                showOrderStatus(data.orderStatusShow, null)

                findViewById<Group>(R.id.group_amount_detail)?.run {
                    visibility = View.GONE
                }
            }
        }


        // Covers any status not drawn above (4 by its track, 9 by drawRoute). These draw only the
        // start and end points, without a route line.
        if (orderDetail?.orderStatus !in listOf(5, 6, 7, 0, 1, 2, 3, 4, 9)) {
            // 绘制起终点

            val startLocation = LatLon(
                data.startLat?.toDouble() ?: 0.0,
                data.startLon?.toDouble() ?: 0.0
            )
            val endLocation = LatLon(data.endLat?.toDouble() ?: 0.0, data.endLon?.toDouble() ?: 0.0)
            // Reached for any status outside 0–7 and 9, a null status included, since null is not
            // in the list. Those orders already went through the else branch, and drawTrip queues
            // itself if the map is not ready.
            this.drawTrip(startLocation, endLocation)
        }
    }

    override fun showOrderRoute() {
        // Uses the detail's planned start and end. All four coordinates must be present and
        // numeric for the assertions to pass.
        orderDetail?.let {
            val startLocation = LatLon(
                it.startLat!!.toDouble(),
                it.startLon!!.toDouble()
            )
            val endLocation = LatLon(
                it.endLat!!.toDouble(),
                it.endLon!!.toDouble()
            )
            drawTrip(startLocation, endLocation)
        }
    }

    // 初始化导航信息，失败时弹框提供重试
    private fun initDdNavInfo(bundle: Bundle): Boolean? {
        // The value returned is this attempt's result. A retry from the dialog runs later, after
        // this method has already returned, so it shows the order again from the start.
        val initResult: Boolean? = mapController?.initNavInfo(bundle)
        if (initResult != true) {
            DialogHelper.showMessage(
                this,
                "导航异常",
                getString(R.string.btn_retry)
            ) {
                // Retries by re-running the whole detail display with the stored order, which
                // calls this method again.
                orderDetail?.let { showOrderDetail(it) }
            }
        }
        return initResult
    }

    override fun showOrderTrack(data: OrderTrackResponse) {

        // Each track location needs both lat and lon. An absent location list gives an empty list,
        // and drawTrip then fits only the two trip end points.
        val points: MutableList<LatLon> = ArrayList()
        data.location?.let { locations ->
            for (location in locations) {
                val lat = location.lat!!.toDouble()
                val lon = location.lon!!.toDouble()
                points.add(LatLon(lat, lon))
            }
        }
        val startLocation = LatLon(
            data.tripStartLat!!.toDouble(),
            data.tripStartLon!!.toDouble()
        )
        val endLocation = LatLon(
            data.tripEndLat!!.toDouble(),
            data.tripEndLon!!.toDouble()
        )
        drawTrip(
            startPoint = startLocation,
            endPoint = endLocation,
            routePoints = points
        )
    }

    /**
     * Shows the divider and the status label, and sets the text. The colour changes only when a
     * resource is given, so a null keeps the previous colour.
     */
    private fun showOrderStatus(text: String?, @ColorRes colorRes: Int?) {
        findViewById<View>(R.id.divider)?.run {
            visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_order_status)?.run {
            visibility = View.VISIBLE
            this.text = text
        }
        colorRes?.let { colorId ->
            findViewById<TextView>(R.id.tv_order_status)?.run {
                setTextColor(ContextCompat.getColor(this@OrderDetailActivity, colorId))
            }
        }
    }

    override fun onOrderReport(data: OrderReportResponse?) {
        if (data != null) {
            val reportNo = data.reportNo
            // A report number means a report already exists, so its detail page opens. A null
            // response or an empty number opens a new report.
            if (reportNo.isNullOrEmpty()) {
                // 跳转订单上报
                navigateToReport()
            } else {
                // 跳转订单上报结果详情
                navigateToDetail(reportNo)
            }
        }else{
            // 默认跳转订单上报
            navigateToReport()
        }
    }

    // 跳转订单上报页面
    private fun navigateToReport() {
        // The belong time is taken as epoch milliseconds and formatted in the device's default
        // zone and locale. A parse failure is logged, and the report gets a null time.
        val dateString: String? = try {
            orderDetail?.orderBelongTime?.toLong()?.let {
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val date = Date(it)
                dateFormat.format(date)
            }
        } catch (e: Exception) {
            LogUtil.e(e)
            null
        }

        val reportListItemBean = ReportListItemBean(
            orderNo = orderDetail?.orderNo,
            orderTime = dateString,
            startAddr = orderDetail?.startAddr,
            endAddr = orderDetail?.endAddr
        )

        // The order number, formatted time and both addresses go to the report editor as one item
        // under EXTRA_ORDER_DATA.
        JumpUtil.gotoPath(
            path = "/report/edit",
            params = mapOf("EXTRA_ORDER_DATA" to reportListItemBean)
        )

    }

    // 跳转订单上报详情页
    private fun navigateToDetail(reportNo: String?) {
        JumpUtil.gotoPath(
            path = "/report/detail",
            params = mapOf("EXTRA_REPORT_DATA" to reportNo)
        )
    }


    override fun onCancelRuleCount(isSuccess: Boolean, data: CancelRuleCountResponse?, msg: String?) {
        if (isSuccess) {
            if (data != null && data.count != null) {
                val count = data.count!!.toInt()
                var periodText: String?
                when (data.category) {
                    0 -> {
                        periodText = getString(R.string.str_today)
                    }
                    1 -> {
                        periodText = getString(R.string.str_this_week)
                    }
                    else -> periodText = getString(R.string.str_this_week)
                }
                // A remaining count above 0 asks for confirmation, with the number in red HTML.
                // For example, count 2 with category 0 fills the hint with today and a red 2. A
                // count of 0 or less shows the limit message instead.
                if (count > 0) {
                    val redCount = "<font color=red>$count</font>"
                    val tips = String.format(
                        getString(R.string.str_cancel_order_hint),
                        periodText,
                        redCount
                    )
                    showCancelConfirmDialog(tips)
                } else {
                    val tips = String.format(getString(R.string.str_cancel_times_limit), periodText)
                    showError(tips)
                }
            }
        } else {
            // When the response was a failure, a missing message becomes an empty string, which
            // showError turns into the default text.
            showError(msg ?: "")
        }
    }

    override fun onCancelOrder(
        isSuccess: Boolean,
        data: CancelOrderResponse?,
        errorCode: Int,
        msg: String?
    ) {
        if (isSuccess) {
            // Success of the request alone is not enough: only a body status of 1 counts as
            // cancelled. Any other status shows the body message.
            if (data?.status != 1) { //取消失败
                showError(data?.msg ?: "")
            } else { //取消成功

                //清除未知状态
                SessionManager.instance.setUnknownInitiativeStatus()
                //结束录音
                AudioRecorderManager.stopRecorder(
                    toRecorderKey(orderNo),
                    this@OrderDetailActivity
                )
                // Error code 0 leads to the cancel-reason page for this order. Any other code
                // returns to the main screen.
                if (errorCode == 0) {
                    // 填写取消原因
                    UpdateCancelReasonActivity.start(this@OrderDetailActivity, orderNo)
                } else {
                    // 返回首页
                    JumpUtil.gotoMainActivity()
                }
            }

        } else { //取消失败
            showError(msg)
        }
    }

    override fun onCancelRule(data: CancelRuleResponse?) {
        // Only enable == 1 stores the rule and turns the status label into the cancel entry. Any
        // other response leaves the previous state unchanged.
        if (data?.enable == 1) {
            cancelRuleEnabled = true
            showOrderStatus(getString(R.string.str_cancel_order_route), R.color.text_dark)
            cancelRule = data
        }
    }

    private fun callServiceTrip() {
        UmengUtil.stat(R.string.umeng_click_service_trip)

        // 拨打客服热线
        AppHelper.callPage(this@OrderDetailActivity, CommonCacheModel.getInstance().commonConfig.supportPhone)
    }

    private fun showCopyOrderDialog() {
        // The order number is wrapped in a grey HTML font tag for the dialog message. The positive
        // button copies the plain number and confirms with a toast.
        var tips = "订单编号为<font color=\'#333333\'>$orderNo</font>，是否需要复制？"
        TitleMsgDialog.Builder(this)
            .setTitle(getString(R.string.str_order_no))
            .setMessage(tips)
            .setNegativeText("取消")
            .setNegativeColor(Color.parseColor("#07AFFF"))
            .setPositiveText("复制")
            .setPositiveListener { _, _ ->
                ClipboardUtil.setContent(this@OrderDetailActivity, orderNo)
                ToastHelper.showInfo("复制成功")
            }
            .setCancelable(false)
            .build()
            .show()

    }

    override fun showError(msg: String?) {
        var tipsStr =  msg
        // Null or empty messages are replaced with the app's default error text. The toast is
        // posted to the UI thread, because presenter callbacks may arrive on another thread.
        if (tipsStr.isNullOrEmpty()) {
            tipsStr =
                BaseApplication.getAppContext().getString(R.string.str_exception_default)
        }
        tipsStr.let {
            this@OrderDetailActivity.runOnUiThread {
                ToastHelper.showError(
                    it
                )
            }

        }
    }

    private fun showCancelConfirmDialog(tips: String) {
        // The dialog is built on the first call and kept in alertDialog. That is how
        // onOrderCancelledReceived finds it and closes it when an outside cancel event arrives.
        if (alertDialog == null) {
            alertDialog = SkioAlertDialog.Builder(this@OrderDetailActivity)
                .setMessage(tips)
                .setMessageColor(ContextCompat.getColor(this@OrderDetailActivity, R.color.dialog_gray))
                .setPositiveText(getString(R.string.str_btn_confirm))
                .setNegativeText(getString(R.string.str_btn_cancel_think))
                .setPositiveListener(object : SkioAlertDialog.PositiveListener {
                    override fun onClick(text: String?, dialog: SkioAlertDialog) {
                        // The speech barrier is set for the navigation scene before the order
                        // check starts. A successful check cancels the order that the check passes
                        // back, with the normal cancel type.
                        SpeechManager.setBarrierForScene(Scene.Navigation)
                        // On failure the dialog closes and a no-network toast shows.
                        checkOrder(orderNo ?: SessionManager.instance.order?.orderNo,
                            success={
                                presenter?.cancelOrder(it, CANCEL_TYPE_NORMAL)

                            },
                            fail = {
                                alertDialog?.dismiss()
                                showToast(this@OrderDetailActivity, getString(R.string.str_no_network))
                            }
                        )
                    }
                })
                .setCancelable(false)
                .build()
        }
        alertDialog?.show()
    }

    private fun runPendingActions() {
        // Each action is removed before it runs, and the loop re-checks the queue, so actions
        // added while draining are also run. mapLoaded is already true, so drawTrip runs rather
        // than queueing again.
        while (pendingActions.isNotEmpty()) {
            pendingActions.remove().invoke()
        }
    }

    /**
     * Draws the cancelled order: it fits the planned start and end into view, then puts the
     * passenger and ending markers on them. No route line is drawn. All four coordinates of
     * orderDetail must be present and numeric.
     */
    private fun drawRoute() {
        val startLatLon = LatLon(
            orderDetail?.startLat?.toDouble()!!,
            orderDetail?.startLon?.toDouble()!!
        )

        val endLatLon = LatLon(
            orderDetail?.endLat?.toDouble()!!,
            orderDetail?.endLon?.toDouble()!!
        )
        val padding = buildMapPadding()
        mapController?.fitPointsInView(listOf(startLatLon, endLatLon), padding)



        val startIcon =
            BitmapFactory.decodeResource(resources, R.drawable.ic_location_passenger_point)
        mapController?.addMarker(startLatLon, startIcon)
        val endIcon =
            BitmapFactory.decodeResource(resources, R.drawable.ic_location_ending_point)
        mapController?.addMarker(endLatLon, endIcon)

    }

    /**
     * Takes an optional list of route points. While the map is not ready, the same call with the
     * same arguments is queued and nothing is drawn.
     */
    private fun drawTrip(startPoint: LatLon?, endPoint: LatLon?, routePoints: List<LatLon>? = null) {
        // The points are stored even when the map is not ready. In that case the drawing is
        // queued until the map loads.
        this.routePoints = routePoints
        // 地图未就绪则加入等待队列
        if (!mapLoaded) {
            pendingActions.offer { drawTrip(startPoint, endPoint, routePoints) }
            return
        }

        // The size check alone decides: a polyline needs at least three points, so one or two
        // track points draw no line.
        if (routePoints != null && routePoints.isNotEmpty() && routePoints.size > 2) {
            drawRouteOverlay(routePoints)
        }

        drawEndpoints(startPoint, endPoint)

        // The camera moves to the start first, then the fit below settles the final view.
        startPoint?.let {
            mapController?.moveToPosition(it)
        }

        val padding = buildMapPadding()
        // Without route points, the view fits the start and end that are present. With two track
        // points, for example, no line is drawn but the fit still uses those two track points
        // rather than the ends.
        if (routePoints.isNullOrEmpty()) {
            val points = mutableListOf<LatLon>()
            startPoint?.let { points.add(it) }
            endPoint?.let { points.add(it) }
            mapController?.fitPointsInView(points, padding)
        } else {
            mapController?.fitPointsInView(routePoints, padding)
        }

    }

    /**
     * Each end gets its own icon, and a null point just gets no marker.
     */
    private fun drawEndpoints(startPoint: LatLon?, endPoint: LatLon?) {
        // 添加起点标记
        if (startPoint != null) {
            val icon = BitmapFactory.decodeResource(resources, R.drawable.ic_location_passenger_point)
            mapController?.addMarker(startPoint, icon)
        }

        // 添加终点标记
        if (endPoint != null) {
            val icon = BitmapFactory.decodeResource(resources, R.drawable.ic_location_ending_point)
            mapController?.addMarker(endPoint, icon)
        }
    }


    /**
     * Margins are 100 on each side, plus the estimate text's height on top and the rebound panel's
     * height at the bottom. For example, heights of 60 and 400 give Rect(100, 160, 100, 500). The
     * heights are whatever the last layout measured.
     */
    private fun buildMapPadding(): Rect {
        var top = 100
        var bottom = 100
        findViewById<TextView>(R.id.tv_itinerary_estimation_info).let {
            top += it.height
        }
        findViewById<ReBoundFrameLayout>(R.id.mReboundLayout).let {
            bottom += it.height
        }

        return Rect(100, top, 100, bottom)

    }

    private fun calculateRoute(
        start: LatLon,
        end: LatLon,
        iconHeight: Int
    ) {
        // On success the route line is drawn and the distance and time are written as HTML into
        // the estimate text. A null route or null points does nothing; a failure hides loading and
        // shows an error toast.
        mapController?.calculateRoute(start, end, object : RouteCallback {
            override fun onSuccess(route: NavRoute?) {
                if (route != null) {
                    route.points?.let {
                        val trip = TripInfo(list = it, color = listOf(0), width = 30.0)
                        mapController?.addPolyline(trip)

                        val distanceText =
                            formatDistance(BigDecimal(route.distance))
                        val info = getString(
                            R.string.placeholder_itinerary_estimation_info,
                            StringUtil.wrapHtmlFont(distanceText.toString(), "black"),
                            StringUtil.wrapHtmlFont(route.time.toString(), "black")
                        )
                        findViewById<TextView>(R.id.tv_itinerary_estimation_info)?.run {
                            text = Html.fromHtml(info)
                        }
                        // 动态测量高度
                        findViewById<ReBoundFrameLayout>(R.id.mReboundLayout)?.postDelayed({
                            val top =
                                findViewById<TextView>(R.id.tv_itinerary_estimation_info).height + iconHeight + 100
                            val bottom =
                                findViewById<ReBoundFrameLayout>(R.id.mReboundLayout).height + 100
                            val padding =
                                Rect(100, top, 100, bottom)
                            mapController?.fitPointsInView(
                                it,
                                padding
                            )
                        }, 500)
                    }
                }

            }

            override fun onFail(msg: String?) {
                dismissLoading()
                ToastHelper.showError("路线信息获取异常")
            }
        })
    }

    private fun drawMarkers(start: LatLon, end: LatLon) {
        // The fullscreen flag is cleared before drawing, so the window is laid out with the status
        // bar shown.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        val startIcon =
            BitmapFactory.decodeResource(resources, R.drawable.ic_location_passenger_point)
        mapController?.addMarker(start, startIcon)
        val endIcon =
            BitmapFactory.decodeResource(resources, R.drawable.ic_location_ending_point)

        mapController?.addMarker(end, endIcon)

        // 取两个图标高度的较大值，用于计算地图上边距
        val iconHeight = Math.max(startIcon.height, endIcon.height)


        calculateRoute(start, end, iconHeight)
    }

    private fun setupReboundLayout() {
        // The listener stays registered and runs on every layout pass. Each time, it sets the
        // panel's content height to its measured height minus the divider's y position.
        findViewById<ReBoundFrameLayout>(R.id.mReboundLayout).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // 测量布局（结合divider的位置）
                    findViewById<ReBoundFrameLayout>(R.id.mReboundLayout)?.run {
                        contentHeight = measuredHeight - this@OrderDetailActivity.findViewById<View>(R.id.divider).y
                    }
                }
            })
    }

    companion object {
        /**
         * The confirm dialog after the count lookup sends 0. The waiting-timeout confirm on the
         * status label sends 1.
         */
        const val CANCEL_TYPE_NORMAL = 0
        const val CANCEL_TYPE_WAIT_TIMEOUT = 1
    }
}
