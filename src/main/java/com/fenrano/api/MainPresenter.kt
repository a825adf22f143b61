/*
 * Runs the main screen's work lifecycle: it binds a HandleWorkViewModel's LiveData to the
 * activity, reconciles the session's work status with the server, and reacts to EventBus events on
 * the main thread. initialize fires the first requests and starts TCP on the calling thread, then
 * hands config, services, push, EventBus registration, map SDK setup and the recording upload to a
 * pool thread. restoreWorkState either asks the server for the driver's status or for current
 * orders, and both paths can open the same restore-order dialog. release tears the services down
 * and unregisters under the same lock that guards registration. The companion's pending protocol
 * is shared by all instances and makes startWork open the protocol page instead of starting work.
 */
package com.fenrano.api

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import com.blankj.utilcode.util.LogUtils
import com.torsavio.library.dmap.DMapInitializer
import com.torsavio.library.dmap.entity.DInitInfo
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.config.ConfigHelper
import com.torsavio.module.basecommon.entity.MessageEntity
import com.torsavio.module.basecommon.event.EventClientId
import com.torsavio.module.basecommon.event.EventCodes
import com.torsavio.module.basecommon.event.EventDispatchUtil
import com.torsavio.module.basecommon.event.EventTypes
import com.torsavio.module.basecommon.event.MainAction
import com.torsavio.module.basecommon.event.OrderCancelledEvent
import com.torsavio.module.basecommon.event.OrderCancelledProcessingEvent
import com.torsavio.module.basecommon.event.UnReadMsgUpdateEvent
import com.torsavio.module.basecommon.request.UpdateDriverClientRequest
import com.torsavio.module.basecommon.response.driver.DriverProtocolResponse
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.basecommon.tcp.TcpUtil
import com.torsavio.module.basecommon.utils.location.LocationHelper
import com.torsavio.module.business.R
import com.torsavio.module.business.service.CheckOrderStatusIntentService
import com.torsavio.module.business.service.ForegroundService
import com.torsavio.module.business.toptip.ExtraCheckDispatcher
import com.torsavio.module.business.ui.activity.MainActivity
import com.torsavio.module.business.ui.window.FloatWindowHelper
import com.torsavio.module.business.viewmodel.HandleWorkViewModel
import com.dorrenor.widget.toast.ToastHelper
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.cache.BuildInfoCacheModel
import com.bralevex.library.baselibrary.entity.UserEntity.WorkStatus
import com.bralevex.library.baselibrary.event.NoticeDriveEvent
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.log.LogUtil
import com.bralevex.library.pushservice.AppPushManager
import com.bralevex.library.recoder.AudioRecorderManager
import com.bralevex.library.tts.SpeechManager
import com.bralevex.library.tts.config.Scene
import com.bralevex.library.util.app.ActivityLifecycleManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Keeps the activity and API it is given; the activity is both the lifecycle owner for the
 * LiveData observers and the host passed to every LxHttpUtil.exec call.
 */
class MainPresenter(activity: MainActivity, api: LxApi) {

    /**
     * Tag
     */
    private var TAG: String = "MainPresenter"

    /**
     * Activity
     */
    var activity: MainActivity

    /**
     * LxApi
     */
    val api: LxApi

    /**
     * ViewModel
     */
    private var viewModel: HandleWorkViewModel? = null

    /**
     * 前后台切换标记，切到后台时为true
     */
    private var isForeground = false

    /**
     * 是否已经上传过历史录音
     */
    private var historyUploaded = false

    /**
     * release 已执行：之后不再注册 EventBus
     */
    private var released = false

    /**
     * 弹窗
     */
    private var dialog: AlertDialog? = null

    /**
     * The protocol state lives in the companion, so it outlives any single presenter; only
     * setDriverProtocol writes it, so it stays set until someone passes null there.
     */
    companion object {
        /**
         * 是否需要签署安全协议
         */
        private var driverProtocol: DriverProtocolResponse? = null

        /**
         * 是否需要签署安全协议
         */
        fun getDriverProtocol(): DriverProtocolResponse? {
            return driverProtocol
        }

        /**
         * 设置是否需要签署安全协议
         */
        fun setDriverProtocol(driverProtocol: DriverProtocolResponse?) {
            MainPresenter.driverProtocol = driverProtocol
        }
    }


    /**
     * The properties are declared without initializers, so they must be assigned here before any
     * method can use them.
     */
    init {
        this.activity = activity
        this.api = api
    }

    /**
     * 重新加载主页界面
     */
    private fun reloadWorkView(activity: MainActivity) {
        // Same entry as startWork but with false as the second argument and no protocol check, so
        // event-driven reloads bypass the protocol redirect.
        viewModel?.beginWork(activity, false, true, false)
    }

    /**
     * 查询司机安全协议状态
     */
    private fun fetchDriverProtocol() {
        // Only entry 101 of the returned map is read, and it is stored only when hasGranted() is
        // false; a granted response leaves any earlier stored value untouched, and errors and
        // failures are ignored.
        LxHttpUtil.exec(api.getDriverProtocol(), activity, {
            if (null != it) {
                val response = it[101]
                if (response?.hasGranted() == false) {
                    setDriverProtocol(response)
                }
            }
        }, {}, {})
    }


    /***
     * 查询健康上报规则
     * */
    private fun fetchHealthReportRule() {
        // A missing enable flag counts as false, and a null body or a failed request leaves the
        // session's setting as it was.
        LxHttpUtil.exec(api.queryHealthReportRule(), activity, {
            if (null != it) {
                SessionManager.getInstance().setOnline(it.enable ?: false)
            }
        }, {}, {})
    }

    /**
     * 刷新首页卡片数据
     */
    private fun refreshActivity() {
        activity.refreshMainCard()
    }


    /**
     * 开始工作
     */
    fun startWork(activity: MainActivity, currentNaviUserState: Boolean = false) {
        // Reads the mutable companion field once into a local, so the check and the navigation use
        // the same value.
        val protocol = driverProtocol
        if (protocol != null) {
            JumpUtil.gotoPath("/app/secure_protocol",
                    params = mapOf("EXTRA_SECURE_PROTOCOL" to protocol))
            return
        }
        // Before initialize has bound a view model this is a no-op.
        viewModel?.beginWork(activity, true, true, currentNaviUserState)
    }

    /**
     * 停止工作
     */
    fun refreshWork(activity: MainActivity, currentNaviUserState: Boolean = true) {
        // Despite the name this calls stopWork; the ACTION_STOP handler passes false instead of
        // the default true.
        viewModel?.stopWork(activity, currentNaviUserState)
    }

    fun restoreWorkState() {
        // UNKNOWN_PASSIVE means the local status cannot be trusted, so the server's work status is
        // fetched; any other status only checks for an order in service.
        if (SessionManager.getInstance().getWorkStatus() == WorkStatus.UNKNOWN_PASSIVE) {
            loadDriverWorkStatus(activity)
        } else {
            queryCurrentOrders(activity)
        }
        // Messages are refreshed and every activity except MainActivity is dropped from the stack,
        // whichever branch ran.
        fetchMessageList(activity)
        activity.refreshMessageFragments()
        ActivityLifecycleManager.clearStackExcept(listOf(MainActivity::class.java))
    }

    /**
     * 查询当前订单
     */
    private fun queryCurrentOrders(activity: MainActivity) {
        // A body with an empty orderNo does nothing: no dialog and no status re-apply. A null
        // body, an error or a failure re-applies the current session status, and since no order is
        // passed, an ON_SERVICE status changes nothing there.
        LxHttpUtil.exec(api.currentOrders(), activity, {
            if (null != it) {
                if (it.orderNo.isNotEmpty()) {
                    //有进行中订单
                    SessionManager.getInstance().setOrderInService(it)
                    showRestoreDialog(activity, it)
                }
            } else {
                //无进行中订单
                applyWorkStatus(SessionManager.getInstance().getWorkStatus())
            }
        }, {
            //无进行中订单
            applyWorkStatus(SessionManager.getInstance().getWorkStatus())
        }, {
            //无进行中订单
            applyWorkStatus(SessionManager.getInstance().getWorkStatus())
        })
    }

    /**
     * 处理未完成的订单
     */
    private fun showRestoreDialog(activity: MainActivity, order: OrderEntity) {
        // Guards against showing on a finishing or destroyed activity and against stacking a
        // second dialog while one is already visible.
        if (activity.isDestroyed || activity.isFinishing ||
                dialog?.isShowing == true) {
            return
        }

        // The dialog is not cancelable, so it closes only through the confirm button, which opens
        // the order page, or through orderCancelled dismissing it.
        dialog = AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.str_restore_on_service))
                .setPositiveButton(activity.getString(R.string.btn_confirm)) { _, _ ->
                    val bundle = Bundle()
                    bundle.putString("ORDER_NO_EXTRA", order.orderNo)
                    JumpUtil.gotoPath("/order/operation", bundle = bundle)
                    dialog = null
                }
                .setCancelable(false)
                .create()
        dialog?.show()
    }

    /**
     * 刷新工作状态
     */
    private fun applyWorkStatus(workStatus: WorkStatus, order: OrderEntity? = null) {
        // Any status other than ONLINE, OFFLINE or ON_SERVICE with an order is ignored.
        when (workStatus) {
            WorkStatus.ONLINE -> SessionManager.getInstance().setOnlineStatus()
            WorkStatus.OFFLINE -> SessionManager.getInstance().setOfflineStatus()
            WorkStatus.ON_SERVICE -> order?.let {
                SessionManager.getInstance().setOrderInService(it)
            }
            else -> {
            }
        }
    }

    /**
     * 是否在工作状态中
     */
    private fun isWorkingStatus(orderStatus: Int?) = orderStatus == 1
            || orderStatus == 2
            || orderStatus == 3
            || orderStatus == 4

    /**
     * 检查当前状态
     */
    private fun loadDriverWorkStatus(activity: MainActivity) {
        // Server status 1 sets online, 0 sets offline and 2 means on a trip; any other status
        // changes nothing, but the UI is still refreshed. A null body, an error or a failure sets
        // the unknown-passive status so the next restoreWorkState asks the server again.
        LxHttpUtil.exec(api.queryDriverWorkStatus(), activity, {
            if (null != it) {
                when {
                    it.status == 1 -> {
                        //在线
                        SessionManager.getInstance().setOnlineStatus()
                    }

                    it.status == 0 -> {
                        //离线
                        SessionManager.getInstance().setOfflineStatus()
                    }

                    it.status == 2 -> {
                        //行程中
                        if (isWorkingStatus(it.orderStatus)) {
                            // Only order statuses 1 to 4 restore the order; on a trip with a
                            // finished or unknown order status, it is treated as cancelled
                            // instead.
                            val order = OrderConverter.toOrderEntity(it)
                            SessionManager.getInstance().setOrderInService(order)
                            showRestoreDialog(activity, order)
                        } else {
                            // A null orderStatus becomes 9, which is outside 1 to 4, so
                            // orderCancelled will not return early and clears the session order if
                            // its orderNo matches.
                            EventBus.getDefault().post(OrderCancelledEvent(
                                    it.orderNo, null, it.orderStatus ?: 9))
                        }
                    }
                }
            } else {
                //兜底
                SessionManager.getInstance().setUnknownPassiveStatus()
            }

            // Runs after every branch of the success callback, including the null-body fallback.
            activity.refreshWorkStatus()

        }, {
            SessionManager.getInstance().setUnknownPassiveStatus()
            activity.refreshWorkStatus()
        }, {
            SessionManager.getInstance().setUnknownPassiveStatus()
            activity.refreshWorkStatus()
        })
    }

    /**
     * 获取消息列表
     */
    fun fetchMessageList(activity: MainActivity) {
        // The result goes to the activity even when it is null, so the activity must handle a null
        // list; errors and failures are ignored.
        LxHttpUtil.exec(api.getMessageList(1, 1), activity, {
            activity.onMessagesLoaded(it)
        }, {}, {})
    }

    /**
     * Tools列表
     */
    fun fetchTools(activity: MainActivity) {
        LxHttpUtil.exec(api.queryTools(), activity, {
            if (null != it) {
                activity.showTools(it)
            }
        }, {}, {})
    }

    /**
     * 初始化
     */
    fun initialize(context: Context, viewModel: HandleWorkViewModel) {
        //初始化LocationHelper
        LocationHelper.getInstance().start()

        // Must run before queryDriverInfo below, because that call goes through this.viewModel,
        // which is null until bindViewModel sets it.
        bindViewModel(viewModel)

        //查询健康码信息
        fetchHealthReportRule()
        //查询司机安全协议状态
        fetchDriverProtocol()

        // 获取司机信息
        this.viewModel?.queryDriverInfo(activity)
        // Tools列表
        fetchTools(activity)

        // Everything after this point runs on a pool thread, so initialize returns before EventBus
        // registration, and events posted in that gap do not reach this presenter.
        TcpUtil.getInstance().start(context)

        ThreadPoolManager.getInstance().submit(Runnable {
            initServices(context)
        })
    }

    /**
     * 初始化服务
     */
    private fun initServices(context: Context) {
        // Config is loaded first so that the services, push and map setup that follow run after
        // it.
        ConfigHelper.loadConfig()

        // 启动保活
        ForegroundService.start(context)

        // 注册透传通知
        PushMsgManager.register()

        // Registered on a worker thread: once release has run, this presenter stays unregistered.
        synchronized(this) {
            // Holding the lock ties this to release: if release has already run, registration is
            // skipped; if release runs later, it unregisters this presenter.
            if (!released) EventBus.getDefault().register(this)
        }

        // A push-init failure is caught and logged, so the map SDK setup and the recording upload
        // still run.
        try {
            AppPushManager.initializeGeTuiPush(context)
        } catch (e: Throwable) {
            LogUtils.e(e)
        }

        initDmapSdk(context)

        uploadHistoryRecording()
    }

    /**
     * 初始化DMapSdk
     */
    private fun initDmapSdk(context: Context) {
        try {
            // The auth info comes from the build-info cache and is combined with the current
            // user's uid; any exception, such as a missing user, is only logged.
            val authInfo = BuildInfoCacheModel.getInstance().getBuildInfo("DDMAP_AUTHINFO")
            DMapInitializer.getInstance().init(context, DInitInfo(authInfo, SessionManager.getInstance().getUser().uid), false)
        } catch (e: Throwable) {
            LogUtils.e(e)
        }
    }

    /**
     * 释放资源
     */
    fun release(context: Context) {
        // Shuts down TCP, push, speech, location, the extra-check dispatcher and the foreground
        // service, then clears the session location.
        TcpUtil.getInstance().stop(context)

        // 清除push透传通知
        PushMsgManager.unregister()
        SpeechManager.stop()
        SpeechManager.release()
        // 停止LocationHelper
        LocationHelper.getInstance().stop()

        ExtraCheckDispatcher.getInstance().release()

        ForegroundService.stop(context)

        SessionManager.getInstance().clearLocation()

        synchronized(this) {
            // The flag is set inside the same lock as the registration in initServices, so a
            // pool-thread registration cannot land after this unregister.
            released = true
            EventBus.getDefault().unregister(this)
        }

        // Hides the float window that the background handler may have shown.
        FloatWindowHelper.hide(context)
    }

    /**
     * 绑定数据
     */
    private fun bindViewModel(owner: HandleWorkViewModel) {
        // Every observer uses the activity as lifecycle owner, and each LiveData may be null, in
        // which case that observer is simply not attached.
        viewModel = owner
        //恢复进行中订单
        owner.orderLiveData?.observe(activity, { order ->
            if (null != order) {
                showRestoreDialog(activity, order)
            }
        })
        owner.ttsLiveData?.observe(activity, {
            // 刷新UI状态
            activity.refreshWorkStatus()
        })
        //error消息
        owner.resultLiveData?.observe(activity, {
            //---处理结果
            SessionManager.getInstance().setUnknownPassiveStatus()
            // 刷新UI状态
            activity.refreshWorkStatus()
            // 有错误消息则提示
            if (it?.code != 102006
                    && it?.code != 102007
                    && it?.code != 102008 && null != it) {
                it.msg?.let { msg ->
                    ToastHelper.showError(msg)
                }
            }
        })
        //刷新UI
        owner.stopWorkLiveData?.observe(activity, {
            activity.refreshWorkStatus()
        })
        //消息提示
        owner.messageLiveData?.observe(activity, {
            ToastHelper.showError(it)
        })
    }

    /**
     * 上传历史未上传录音
     */
    private fun uploadHistoryRecording() {
        // The flag is set before the upload starts, so a later call on the same instance skips it
        // even if the upload failed; a new presenter uploads again.
        if (!historyUploaded) {
            LogUtil.d("查询历史未上传录音：${SessionManager.getInstance().getOrder()?.orderNo}")
            historyUploaded = true
            AudioRecorderManager.uploadHistoryRecorder()
        }
    }

    /********************************************************************************
     ** 事件
     *******************************************************************************/

    /**
     * 个推clientId更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getuiClientId(event: EventClientId) {
        // A null client id is skipped, and the upload result is ignored.
        val clientId = event.getClientId()
        if (clientId != null) {
            //上传clientId
            LxHttpUtil.exec(api.updateDriverClientId(UpdateDriverClientRequest(clientId)), activity, {}, {}, {})
        }
    }

    /**
     * 重新拉取司机今日数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun homePageDataReceiver(event: EventDispatchUtil) {
        // Any EventDispatchUtil event triggers the fetch; the event's contents are not read.
        fetchTodaySummary()
    }

    /**
     * 查询今日汇总
     */
    fun fetchTodaySummary() {
        // The summary is shown only for a non-null body; errors and failures leave the card
        // unchanged.
        LxHttpUtil.exec(api.getTodaySummary(), activity, {
            if (null != it) {
                activity.showTodaySummary(it)
            }
        }, {}, {})
    }

    /**
     * 司机提醒事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun noticeDrive(event: NoticeDriveEvent) {
        reloadWorkView(activity)
    }

    /**
     * 透传消息订阅事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageReceived(messageEntity: MessageEntity) {
        // Marks a new message in the session before the toolbar refresh, so the red dot reads the
        // updated flag.
        activity.refreshMessageFragments()
        SessionManager.getInstance().getNewMessage().setNewMessageType(true)
        activity.refreshToolbarRedTip()
    }

    /**
     * 前后台切换事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveFront(mFrontBackstage: ActivityLifecycleManager.FrontBackstage) {
        // isForeground is set to false on entering the foreground and true on leaving, matching
        // its field comment.
        if (mFrontBackstage.isFront()) {
            // 前台
            LogUtil.i(TAG, "app从后台切到前台")
            isForeground = false
            FrontSwitchHandler.onFront()
            FloatWindowHelper.hide(activity)
            SpeechManager.clearBarrierForScene(Scene.Navigation)
        } else {
            // 后台
            LogUtil.i(TAG, "app从前台切到后台")
            isForeground = true

            // The spoken reminder plays only for ONLINE or ON_SERVICE, but the float window is
            // shown for every status.
            val workStatus = SessionManager.getInstance().getWorkStatus()
            if (workStatus == WorkStatus.ONLINE) {
                val oStr = BaseApplication.getAppContext().getString(R.string.str_switch_to_background_online_tips)
                SpeechManager.speak(oStr, Scene.Application)
            } else if (workStatus == WorkStatus.ON_SERVICE) {
                val sStr = BaseApplication.getAppContext().getString(R.string.str_switch_to_background_on_service_tips)
                SpeechManager.speak(sStr, Scene.Application)
            }
            FloatWindowHelper.show(activity)
        }
    }

    /**
     * 首页行为指令接收处理类
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMainAction(mMainAction: MainAction) {
        // ACTION_START goes through the protocol check in startWork; ACTION_START_DIRECTLY reloads
        // the work view without it.
        when (mMainAction.getAction()) {
            MainAction.Action.ACTION_START -> {
                // 是否阅读并且同意了安全协议
                startWork(activity)
            }

            MainAction.Action.ACTION_STOP -> {
                refreshActivity()
                refreshWork(activity, false)
            }

            MainAction.Action.ACTION_START_DIRECTLY -> {
                refreshActivity()
                reloadWorkView(activity)
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnReadMsgUpdate(event: UnReadMsgUpdateEvent) {
        activity.refreshNavRedTip()
    }

    /**
     * 订单取消事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun orderCancelled(event: OrderCancelledEvent) {
        // Cancellations that report order status 1 to 4 are ignored, since they still count as
        // working.
        if (isWorkingStatus(event.getStatus())) {
            return
        }
        val order = SessionManager.getInstance().getOrder()
        // Events for an order other than the session's current one, or with no session order, are
        // dropped, so duplicate or stale events do nothing.
        if (order == null || order.orderNo != event.getOrderNo()) {
            return
        }
        // The status is changed before the processing event is posted, so its subscribers already
        // see the new status.
        SessionManager.getInstance().setUnknownInitiativeStatus()

        EventBus.getDefault().post(OrderCancelledProcessingEvent(event.getOrderNo(), event.getReason(), event.getStatus()))
        // Closes the restore dialog for the cancelled order; the field is not nulled here, but the
        // isShowing check in showRestoreDialog still allows a new dialog.
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        SessionManager.getInstance().clearOrder()
        // Reasons that start with 尾号 followed by four digits are rewritten by TriggerUtil before
        // being spoken; any other reason is spoken as is, and a null reason is not spoken.
        event.getReason()?.let { reason ->
            val announcement = if (Regex("尾号\\d{4}.*").matches(reason)) {
                //尾号开头的取消原因需转换后播报
                TriggerUtil.buildCancellationTips(reason)
            } else {
                reason
            }
            SpeechManager.speak(announcement, Scene.Push, 5)
        }

        // The work view is reloaded only when MainActivity is at the top of the stack.
        if (ActivityLifecycleManager.getActivityStack().peek() is MainActivity) {
            reloadWorkView(activity)
        }
    }

    /**
     * 系统消息推送
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun systemMsgReceiver(event: EventCodes) {
        // 拉取通讯消息
        fetchMessageList(activity)
        // 刷新消息界面
        activity.refreshMessageFragments()
    }

    /**
     * Tcp绑定成功，再次检测订单状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tcpBindSuccess(event: EventTypes) {
        // 检测订单状态
        CheckOrderStatusIntentService.start()
    }
}
