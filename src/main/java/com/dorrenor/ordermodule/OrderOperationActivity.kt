/*
 * Runs the screen for a single order: ARouter fills orderNo, initData sets up named lifecycle
 * components, the presenter and a refresh handler, and then loads the order. Public methods such
 * as switchFragment, updateBottomBar, handleCancelRule and onOrderStatusChanged take in updates
 * and keep orderDetail and currentTag as the shared state. A map fragment and a bill fragment
 * share one container, and each is shown, hidden or removed by its tag. Two timers watch the
 * order: a one-shot 30-second status check, and a handler loop that refreshes every 30 seconds
 * while the price is shown.
 */
package com.dorrenor.ordermodule

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SpanUtils
import com.fenrano.api.ViewClickBinder
import com.fenrano.api.CommonHelper
import com.fenrano.api.DialogHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrano.api.SessionManager
import com.fenrano.api.TitleBarHelper
import com.torsavio.library.map.entity.LatLon
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.event.AuthStatusEvent
import com.torsavio.module.basecommon.event.OrderCancelledEvent
import com.torsavio.module.basecommon.request.SendBillRequest
import com.torsavio.module.basecommon.response.order.CancelRuleResponse
import com.torsavio.module.basecommon.response.order.OrderDetail
import com.dorrenor.ordermodule.contract.MapRouteContract
import com.dorrenor.ordermodule.contract.OrderDetailCallback
import com.dorrenor.ordermodule.contract.OrderOperationView
import com.dorrenor.ordermodule.fragments.BaseMapFragment
import com.dorrenor.ordermodule.fragments.OrderBDMapFragment
import com.dorrenor.ordermodule.fragments.OrderSendBillFragment
import com.dorrenor.ordermodule.lifecycle.DefaultLifeCycleComponent
import com.dorrenor.ordermodule.lifecycle.EventBusComponent
import com.dorrenor.ordermodule.lifecycle.LifeCycleComponentContainer
import com.dorrenor.ordermodule.lifecycle.LocationComponent
import com.dorrenor.ordermodule.lifecycle.PermissionComponent
import com.dorrenor.ordermodule.lifecycle.RecordComponent
import com.dorrenor.ordermodule.presenter.operate.BottomBar
import com.dorrenor.ordermodule.presenter.operate.OrderOperatePresenter
import com.dorrenor.widget.dialog.loading.SkioAlertDialog
import com.dorrenor.widget.slide.SlideRightView
import com.dorrenor.widget.toast.ToastHelper
import com.dorrenor.widget.toolbar.CustomToolbar
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.log.LogUtil
import com.bralevex.library.recoder.AudioRecorderManager
import com.bralevex.library.recoder.RecordPermissionManager
import com.bralevex.library.tts.SpeechManager
import com.bralevex.library.tts.config.Scene
import com.bralevex.library.util.app.ActivityLifecycleManager
import com.bralevex.library.util.storage.SPUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/order/operation")
class OrderOperationActivity : BaseKoinActivity(), OrderOperationView,
    MapRouteContract.RouteCheck {
    companion object {
        /**
         * A RESULT_OK reply with this request code is handled as a finished cancellation in
         * onActivityResult. Any other result reloads the order.
         */
        const val REQUEST_CODE_ORDER_RESULT = 101
        /**
         * Stage codes understood by speakStage. Any other value makes it speak an empty string.
         */
        const val STAGE_ARRIVE_START = 1
        const val STAGE_PASSENGER_ON = 2
        const val STAGE_ARRIVE_END = 3

        /**
         * Builds the prompt for a stage and hands it to SpeechManager. The stage picks the message
         * group, the order's price flags pick the fixed-price variant, and the session's online
         * state picks between the two wordings of each. Stage 2 tests isOneTimePrice while stage 3
         * tests isPriceNoAppend, so an order can get the fixed-price wording at one stage and not
         * at the other.
         */
        fun speakStage(
            activity: OrderOperationActivity,
            orderDetail: OrderDetail,
            stage: Int
        ) {
            val isOnline = SessionManager.getInstance().isOnline()
            val text: String = when (stage) {
                STAGE_ARRIVE_START -> {
                    if (isOnline) activity.getString(R.string.arrive_start_against_covid_19)
                    else activity.getString(R.string.arrive_start)
                }
                STAGE_PASSENGER_ON -> {
                    if (orderDetail.isOneTimePrice) {
                        if (isOnline) activity.getString(R.string.passenger_on_one_time_price_type_against_covid_19)
                        else activity.getString(R.string.passenger_on_one_time_price_type)
                    } else {
                        if (isOnline) activity.getString(R.string.passenger_on_against_covid_19)
                        else activity.getString(R.string.passenger_on)
                    }
                }
                STAGE_ARRIVE_END -> {
                    if (orderDetail.isPriceNoAppend) {
                        if (isOnline) activity.getString(R.string.arrive_end_one_time_price_type_against_covid_19)
                        else activity.getString(R.string.arrive_end_one_time_price_type)
                    } else {
                        if (isOnline) activity.getString(R.string.arrive_end_against_covid_19)
                        else activity.getString(R.string.arrive_end)
                    }
                }
                else -> ""
            }
            SpeechManager.speak(text, Scene.Application, 5)
        }
    }
    
    @JvmField
    @Autowired(name = "ORDER_NO_EXTRA")
    var orderNo: String? = null

    /**
     * Set in initData. Calling stopRecording before initData throws
     * UninitializedPropertyAccessException because this lateinit is still unset.
     */
    private lateinit var componentContainer: LifeCycleComponentContainer<DefaultLifeCycleComponent>
    /**
     * Tag of the fragment meant to be visible. It is saved and restored with instance state and
     * updated by switchFragment.
     */
    private var currentTag: String = OrderBDMapFragment.TAG

    /**
     * Latest order detail. It is assigned only in switchFragment, when that method receives a
     * non-null detail, and most decisions in this class read it.
     */
    private var orderDetail: OrderDetail? = null

    private var presenter: OrderOperatePresenter? = null
    /**
     * Drives the 30-second refresh loop; see OrderHandler.
     */
    private var refreshHandler: OrderHandler? = null
    /**
     * One-shot status check from startStatusPolling. It is disposed on an auth status event, or by
     * AutoDispose at ON_DESTROY.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Kept only when handleCancelRule accepts a rule. Its maxWaitingTime fills the text of the
     * cancel prompt in check.
     */
    private var cancelRule: CancelRuleResponse? = null
    /**
     * The waiting-limit prompt built in check. It is also closed after a successful cancel result.
     */
    private var cancelDialog: Dialog? = null

    /**
     * The key must match the one used for RecordComponent in initData, or nothing is stopped.
     */
    fun stopRecording() {
        componentContainer.stopComponent("RecordComponent")
    }
    fun getCurrentTag(): String {
        return this.currentTag
    }
    override fun getLayoutId(): Int {
        return R.layout.order_operation_activity
    }
    /**
     * Adds both fragments to the same container under their tags and hides both; switchFragment
     * later decides which one is shown. Allowing state loss keeps the commit from throwing if
     * state was already saved.
     */
    private fun initFragments() {
        val baseMapFragment =
            BaseMapFragment.createFragment(OrderBDMapFragment.TAG)
        val orderSendBillFragment = OrderSendBillFragment.newInstance()
        supportFragmentManager.beginTransaction().add(
            R.id.fragment_holder,
            baseMapFragment,
            OrderBDMapFragment.TAG
        ).add(R.id.fragment_holder, orderSendBillFragment, OrderSendBillFragment.TAG)
            .hide(orderSendBillFragment).hide(baseMapFragment).commitAllowingStateLoss()
    }

    /**
     * Refreshes through the presenter once an order detail is known. Before the first detail
     * arrives, it offers the retry-or-exit dialog instead.
     */
    fun refreshOrder() {
        val orderDetail = this.orderDetail
        if (orderDetail != null) {
            presenter?.refreshDetail(this, orderDetail)
            return
        }
        showReloadDialog(this.orderNo, null)
    }

    /**
     * Acts only when the map fragment is present. The cast expects the fragment under that tag to
     * be an OrderBDMapFragment.
     */
    fun refreshMap() {
        val fragmentByTag =
            supportFragmentManager.findFragmentByTag(OrderBDMapFragment.TAG)
        if (fragmentByTag != null) {
            (fragmentByTag as OrderBDMapFragment).resetMap()
        }
    }

    fun setCurrentTag(tag: String) {
        this.currentTag = tag
    }

    /**
     * An empty order number shows a toast and finishes the screen. A missing location only shows
     * the str_locating notice, and the screen stays open.
     */
    override fun dealIntent(intent: Intent) {
        if (TextUtils.isEmpty(this.orderNo)) {
            ToastHelper.showInfo(this, getString(R.string.str_order_id_empty_error))
            finish()
        } else if (SessionManager.getInstance().location == null) {
            ToastHelper.showInfo(getString(R.string.str_locating))
        }
    }

    /**
     * Left empty, so the back key never closes this screen.
     */
    override fun onBackPressed() {
    }

    /**
     * A missing saved tag becomes an empty string, which matches neither fragment tag.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        var restoreTag = savedInstanceState.getString("TAG")
        if (restoreTag == null) {
            restoreTag = ""
        }
        this.currentTag = restoreTag
    }

    /**
     * For an order whose status is 3, returning to the screen triggers a refresh at once.
     * handleMessage clears any queued refresh first, so this does not start a second loop.
     */
    override fun onResume() {
        super.onResume()
        val orderDetail = this.orderDetail
        if (orderDetail != null) {
            val orderStatus = orderDetail.orderStatus
            if (orderStatus != null && 3 == orderStatus.toInt()) {
                this.refreshHandler?.sendEmptyMessage(OrderHandler.MSG_REFRESH)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("TAG", this.currentTag)
    }

    /**
     * An empty or null price leaves the slider's right text untouched. A non-numeric price makes
     * BigDecimal throw NumberFormatException.
     */
    fun setPriceText(price: String?) {
        if (!TextUtils.isEmpty(price)) {
            val btnSlideView = findViewById<SlideRightView>(R.id.btn_slide_view)
            btnSlideView?.setRightText(
                formatPriceSpan(
                    CommonHelper.formatAmount(
                        BigDecimal(price),
                        false
                    )
                )
            )
        }
    }

    /**
     * Converts a decimal amount to whole hundredths. For example, "12.34" gives "1234", and
     * "12.345" gives 1234.5, which toInt cuts to "1234". Null or empty input gives "0".
     */
    private fun yuanToFen(amount: String?): String {
        return if (amount == null || amount.isEmpty()) "0"
        else BigDecimal(amount).multiply(BigDecimal("100")).toInt()
            .toString()
    }

    /**
     * Copies the bill fragment's request so the fragment keeps its own values unchanged, converts
     * the four fare fields with yuanToFen, and passes the copy to the presenter with the order and
     * the fragment's extras. Nothing is sent when the fragment or its request is missing.
     */
    fun submitSendBill() {
        var sendBillRequest: SendBillRequest? = null
        val orderSendBillFragment =
            supportFragmentManager.findFragmentByTag(OrderSendBillFragment.TAG) as? OrderSendBillFragment
        val sendBill = orderSendBillFragment?.getSendBillRequest()
        if (sendBill != null) {
            sendBillRequest = sendBill.copy()
        }
        if (sendBillRequest != null) {
            sendBillRequest.highSpeedFare = yuanToFen(sendBillRequest.highSpeedFare)
            sendBillRequest.roadFare = yuanToFen(sendBillRequest.roadFare)
            sendBillRequest.parkingFare = yuanToFen(sendBillRequest.parkingFare)
            sendBillRequest.otherFare = yuanToFen(sendBillRequest.otherFare)
            presenter?.sendBill(this, sendBillRequest, this.orderDetail, orderSendBillFragment?.getBillExtras())
        }
    }

    /**
     * Clears the activity stack except these two names, then registers the components and creates
     * the handler and presenter on every start.
     */
    override fun initData(savedState: Bundle?) {
        ActivityLifecycleManager.clearStackExceptStr(
            listOf(
                "OrderOperationActivity",
                "MainActivity"
            )
        )
        // RecordComponent receives orderNo, which ARouter has already set in onCreate.
        val components =
            mutableMapOf(
                "EventBusComponent" to EventBusComponent(this),
                "LocationComponent" to LocationComponent(this),
                "PermissionComponent" to PermissionComponent(this),
                "RecordComponent" to RecordComponent(this, orderNo)
            )
        this.componentContainer = LifeCycleComponentContainer()
        this.componentContainer.addComponents(components)
        lifecycle.addObserver(this.componentContainer)
        this.refreshHandler = OrderHandler(this)
        this.presenter = OrderOperatePresenter(getApiService())
        // Only a fresh start builds the fragments, loads the order, starts the one-shot status
        // check and clears the navigation speech barrier. A recreated activity jumps to the splash
        // path instead.
        if (savedState == null) {
            initFragments()
            loadOrder(true)
            startStatusPolling()
            SpeechManager.clearBarrierForScene(Scene.Navigation)
            return
        }
        JumpUtil.gotoPath("/app/splash")
    }

    override fun initView() {
        TitleBarHelper.applyStyle(
            this,
            R.drawable.shape_bg_titlebar,
            ContextCompat.getColor(this, R.color.white)
        )
    }

    /**
     * Passes the cancellation to the presenter using the session order's number when the detail
     * has none, then closes any open cancel prompt. Every other result, including other request
     * codes, reloads the order.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ORDER_RESULT) {
            val orderNo =
                if (orderDetail?.orderNo.isNullOrEmpty()) SessionManager.getInstance().order?.orderNo else orderDetail?.orderNo
            presenter?.handleCancelResult(this, orderNo)
            if (cancelDialog != null && cancelDialog!!.isShowing) {
                cancelDialog!!.dismiss()
            }
        } else {
            loadOrder(false)
        }
    }

    /**
     * Window flags and ARouter injection both run before super.onCreate, so orderNo is already set
     * when the base class starts its setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Keep the screen on and show the order over the lock screen
        window.addFlags(
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Queued refresh messages are dropped first, so none fires during or after teardown. The
        // presenter is released after the base class finishes.
        refreshHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
        presenter?.release()
        RecordPermissionManager.setShowing(false)
    }

    /**
     * Reacts only to a cancellation of the shown order. It stops audio recording for that order
     * and shows a non-cancellable error dialog whose button also handles the recording action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderCancelledReceived(event: OrderCancelledEvent) {
        if (event.orderNo == orderDetail?.orderNo) {
            AudioRecorderManager.onStopRecordAudio(event.orderNo)
            showErrorDialog(
                if (event.reason.isNullOrEmpty()) "" else event.reason!!,
                true
            )
        }
    }

    /**
     * Releasing the slider asks the presenter to confirm the order, which may still be null at
     * that point.
     */
    override fun registerListener() {
        findViewById<SlideRightView>(R.id.btn_slide_view).setOnReleasedListener(
            object :
                SlideRightView.OnReleasedListener {
                override fun onReleased() {
                    presenter?.confirmOrder(this@OrderOperationActivity, orderDetail)
                }
            })
    }

    /**
     * A blank message falls back to the generic server-error text. When reload is set,
     * refreshOrder runs as well.
     */
    override fun showMessage(msg: String?, reload: Boolean) {
        var message: String = msg ?: ""
        if (message == null || TextUtils.isEmpty(message)) {
            message = getString(R.string.str_server_error)
        }
        ViewClickBinder.showToast(this, message)
        if (reload) {
            refreshOrder()
        }
    }

    /**
     * Retry reloads without the initial flag. Exit clears the session's stored order before
     * finishing the screen.
     */
    override fun showReloadDialog(orderId: String?, msg: String?) {
        var message: String = msg ?: ""
        if (message == null || TextUtils.isEmpty(message)) {
            message = getString(R.string.str_load_order_failure)
        }
        DialogHelper.showConfirm(
            this,
            message,
            getString(R.string.btn_retry),
            getString(R.string.btn_exit),
            {
                loadOrder(false)
            },
            {
                SessionManager.getInstance().clearOrder()
                this@OrderOperationActivity.finish()
            })
    }

    /**
     * An auth status event stops both timers: the one-shot status check and the handler refresh
     * loop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tokenExpired(authStatusEvent: AuthStatusEvent) {
        disposeTimer()
        refreshHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * True only when the session holds a non-empty order number equal to orderId. A null or empty
     * stored number never matches.
     */
    private fun isCurrentOrder(orderId: String?): Boolean {
        val storedOrderId = SessionManager.getInstance().order?.orderNo
        if (!TextUtils.isEmpty(storedOrderId) && TextUtils.equals(storedOrderId, orderId)) {
            return true
        }
        return false
    }

    /**
     * fromInitialized is true only when called from initData; retries, results and status changes
     * all pass false.
     */
    private fun loadOrder(fromInitialized: Boolean) {
        if (TextUtils.isEmpty(orderNo)) {
            ViewClickBinder.showToast(this, getString(R.string.str_err_order_no_empty))
        } else {
            presenter?.fetchOrder(orderNo, this, fromInitialized)
        }
    }

    /**
     * Splits the formatted price at its first dot. The prefix character and the decimals use 14dp,
     * and the integer part with the dot uses 20dp, so "12.50" shows "12." large and "50" small.
     * Without a dot, indexOf returns -1, the large part is empty and the whole price is small.
     */
    private fun formatPriceSpan(price: String): SpannableStringBuilder {
        return SpanUtils().append("\u00a5").setFontSize(14, true)
            .append(price.substring(0, price.indexOf(".") + 1)).setFontSize(
                20, true
            )
            .append(price.substring(price.indexOf(".") + 1, price.length))
            .setFontSize(14, true).create()
    }

    /**
     * Updates the current tag. With a new detail, it stores the detail and hands it to the
     * fragment under that tag before changing visibility. An empty tag does nothing, and a tag
     * matching neither fragment still commits an empty transaction.
     */
    fun switchFragment(tag: String, orderDetail: OrderDetail?) {
        if (!TextUtils.isEmpty(tag)) {
            currentTag = tag
            if (orderDetail != null) {
                this.orderDetail = orderDetail
                val callback = supportFragmentManager.findFragmentByTag(tag) as OrderDetailCallback?
                callback?.onOrderDetailChanged(orderDetail)
            }
            val fm = supportFragmentManager
            val mapFragment = fm.findFragmentByTag(
                OrderBDMapFragment.TAG
            )
            val billFragment = fm.findFragmentByTag(
                OrderSendBillFragment.TAG
            )
            val ft = fm.beginTransaction()
            when (tag) {
                OrderBDMapFragment.TAG -> {
                    mapFragment?.let {
                        ft.show(mapFragment)
                    }
                    billFragment?.let {
                        ft.hide(billFragment)
                    }
                }
                OrderSendBillFragment.TAG -> { // 计费页面
                    billFragment?.let {
                        ft.show(billFragment)
                    }
                    // The map fragment is removed rather than hidden, so a later switch back to
                    // the map tag finds no map fragment to show.
                    mapFragment?.let {
                        ft.remove(mapFragment)
                    }
                }
            }
            ft.commitAllowingStateLoss()
        }
    }

    /**
     * Route checker registered in handleCancelRule. It returns false with no prompt when the order
     * is not the session's order, its status is not 2, or the prompt was already shown for this
     * order. It returns true with no prompt when coordinates are missing or the driver is farther
     * from the order's start than distance. Otherwise it shows the prompt, records the order and
     * returns true. For example, with distance 500, a current distance of 620 returns true
     * quietly, while 300 shows the prompt.
     */
    override fun check(distance: Int, waitingTime: Int): Boolean {
        val isCurrentOrder = isCurrentOrder(orderDetail?.orderNo ?: "")
        if (!isCurrentOrder) {
            return false
        }
        if (!(orderDetail?.orderStatus?.toInt() == 2)) {
            return false
        }
        val shownCancelDialogOrderId =
            SPUtil.getString("SHOW_CANCEL_DIALOG")
        val currentOrderId = SessionManager.getInstance().order?.orderNo
        // The stored value is written encrypted below, and compared here in the same form.
        if (TextUtils.equals(CommonHelper.encrypt(currentOrderId), shownCancelDialogOrderId)) {
            return false
        }
        // Missing start coordinates or a missing location end the check with true, so no prompt
        // appears until all of them are known.
        val originLon = orderDetail?.startLon ?: return true
        val originLonDouble = originLon.toDouble()
        val originLat = orderDetail?.startLat ?: return true
        val originLatDouble = originLat.toDouble()
        val currentLat = SessionManager.getInstance().location?.latitude ?: return true
        val currentLon = SessionManager.getInstance().location?.longitude ?: return true
        val currentDistance =
            OrderOperatePresenter.calcDistance(originLonDouble, originLatDouble, currentLon, currentLat)
        // Equality counts as within range; only a current distance strictly above the bound skips
        // the prompt.
        if (distance < currentDistance) {
            return true
        }
        // Closes any earlier prompt so that only one is open at a time.
        if (cancelDialog != null && cancelDialog!!.isShowing) {
            cancelDialog!!.dismiss()
        }
        // The positive button just closes the dialog. The negative button, set below, asks the
        // presenter to cancel the session's order.
        val builder = SkioAlertDialog.Builder(this)
            .setMessage(
                getString(
                    R.string.str_waiting_time_limit, cancelRule?.unaccountableRule
                        ?.maxWaitingTime)
            )
            .setPositiveText(getString(R.string.str_btn_cancel_think))
            .setCancelable(true).setPositiveListener(DismissClickListener)
        builder.setNegativeText(getString(R.string.str_btn_confirm))
        builder.setNegativeListener(
            object :
                SkioAlertDialog.NegativeListener {
                override fun onClick(currentDialogId: String?, dialog: SkioAlertDialog) {
                    presenter?.cancelOrder(
                        this@OrderOperationActivity,
                        SessionManager.getInstance().order?.orderNo
                    )
                    dialog.dismiss()
                }
            })
        cancelDialog = builder.build()
        cancelDialog?.show()
        // The marker is written after the prompt is shown, so this order is not prompted again
        // while the stored value matches.
        val order = SessionManager.getInstance().order
        // Remember the order for which the cancel prompt has been shown
        SPUtil.putString(
            "SHOW_CANCEL_DIALOG",
            CommonHelper.encrypt(order?.orderNo)
        )
        return true
    }

    /**
     * A rule is used only when it is enabled, unaccountable and has unaccountableRule set. This
     * activity then becomes the map fragment's route checker with those bounds, and a missing
     * bound is passed as -1. A rejected rule leaves any earlier rule in place.
     */
    fun handleCancelRule(cancelRuleResponse: CancelRuleResponse) {
        val enable = cancelRuleResponse.enable
        val unaccountable = cancelRuleResponse.unaccountable
        val unAccountableRule = cancelRuleResponse.unaccountableRule
        if (enable == 1 && unaccountable == 1 && unAccountableRule != null) {
            cancelRule = cancelRuleResponse
            val mapFragment =
                supportFragmentManager.findFragmentByTag(OrderBDMapFragment.TAG) as? OrderBDMapFragment

            mapFragment?.setRouteChecker(this)
            mapFragment?.updateBounds(
                unAccountableRule.maxWaitingDistance ?: -1,
                unAccountableRule.maxWaitingTime ?: -1
            )
        }
    }

    /**
     * Shows the dialog on the foreground activity, or on the top of the stack, so it can appear
     * even when this screen is not in front. With no activity at all it jumps home, and a
     * destroyed screen shows nothing.
     */
    fun showErrorDialog(msg: String, recordAudio: Boolean) {
        if (isDestroyed) return
        var message = msg
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.str_order_data_error)
        }
        var curActivity: Activity? = ActivityLifecycleManager.getForegroundActivity()
        if (curActivity == null) {
            curActivity = ActivityLifecycleManager.getActivityStack().peek()
        }
        if (curActivity == null) {
            JumpUtil.gotoPath("/app/home")
        } else {
            SkioAlertDialog.Builder(curActivity)
                .setMessage(message)
                .setPositiveText(getString(R.string.btn_confirm))
                .setCancelable(false)
                .setSingleButton()
                .setPositiveListener(RecordPermissionClickListener(recordAudio, curActivity))
                .build()
                .show()
        }
    }

    /**
     * The slider always gets the new content text, and the fixed-price marker is hidden first.
     * When the price is shown, the marker returns for fixed-price orders and a refresh message
     * starts or renews the 30-second loop. Otherwise the right text is cleared and every queued
     * handler message is dropped, which ends the loop.
     */
    fun updateBottomBar(bottomBar: BottomBar) {
        val btnSlideView = findViewById<SlideRightView>(R.id.btn_slide_view)
        btnSlideView?.setContentText(bottomBar.content)

        //一口价标记隐藏
        val ivOneTimePriceMarker = findViewById<ImageView>(R.id.iv_one_time_price_marker)
        ivOneTimePriceMarker?.visibility = View.GONE

        if (bottomBar.showPrice) {
            if (orderDetail != null && orderDetail!!.isOneTimePrice) {
                val ivOneTimePriceMarker = findViewById<ImageView>(R.id.iv_one_time_price_marker)
                ivOneTimePriceMarker?.visibility = View.VISIBLE
            }
            refreshHandler?.sendEmptyMessage(OrderHandler.MSG_REFRESH)
        } else {
            val btnSlideView = findViewById<SlideRightView>(R.id.btn_slide_view)
            btnSlideView?.clearRightText()
            refreshHandler?.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Forwards path points only once an order detail is known.
     */
    fun updatePathPoints(points: MutableList<LatLon>?) {
        val order = orderDetail
        if (order != null) {
            presenter?.updatePath(this, order.orderNo, points)
        }
    }

    private fun disposeTimer() {
        timerDisposable?.dispose()
    }

    /**
     * Runs only for the session's current order; otherwise it disposes any earlier timer. The
     * timer emits once after 30 seconds and is not rescheduled here. Its callback repeats the
     * current-order test because the session's order may have changed in the meantime.
     */
    private fun startStatusPolling() {
        val isCurrentOrder = isCurrentOrder(orderNo ?: "")
        if (!isCurrentOrder) {
            disposeTimer()
            return
        }
        timerDisposable = Observable.timer(30, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(
                AutoDispose.autoDisposable<Long>(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            ).subscribe(
                Consumer<Long> {
                    if (isCurrentOrder(orderNo ?: "")
                        &&
                        !TextUtils.isEmpty(orderNo)
                    ) {
                        LogUtil.e("定时检查订单状态")
                        presenter?.checkOrderStatus(this, orderNo)
                    }
                }
            )
    }

    /**
     * Reloads when the new status is null or differs from the stored one. With no stored detail,
     * any status triggers a reload.
     */
    fun onOrderStatusChanged(newStatus: Int?) {
        if(newStatus == null || orderDetail?.orderStatus != newStatus) {
            loadOrder(false)
        }
    }

    override fun getToolbar(): CustomToolbar? {
        return null
    }

    /**
     * Runs the refresh loop. Each MSG_REFRESH clears any other queued refresh, asks the presenter
     * for the status and queues the next refresh 30 seconds later, so sending the message again
     * restarts the timing rather than doubling it. The activity is held only weakly, and nothing
     * runs once it is gone or canContinue returns false.
     */
    class OrderHandler(activity: OrderOperationActivity?) : Handler() {
        private val activityRef = WeakReference(activity)

        companion object {
            const val MSG_REFRESH = 100
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get()
            if (activity != null && activity.canContinue()) {
                if (msg.what == MSG_REFRESH) {
                    removeMessages(MSG_REFRESH)
                    activity.presenter?.refreshStatus(
                        activity.orderDetail?.orderNo,
                        activity
                    )

                    //发消息
                    sendEmptyMessageDelayed(MSG_REFRESH, 30000L)
                }
            }
        }
    }
}
