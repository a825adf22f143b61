/*
 * Routes push messages that arrive on the event bus by their numeric type. Some bodies are parsed
 * and posted back as events, a bundled sound is played, new orders are taken into service and
 * announced, and dispatched orders are accepted or offered. register must run before any message
 * can arrive, and unregister stops delivery. A new order becomes the session's order in service,
 * is spoken aloud, then is shown in a dialog or through OrderRemindHelper. A dispatched order is
 * sent for acceptance over TCP when the driver is online, or is offered in an accept dialog while
 * the app is in the foreground.
 */
package com.fenrano.api

import android.app.Dialog
import android.media.MediaPlayer
import android.text.TextUtils
import com.torsavio.module.basecommon.entity.PushMsgEntity
import com.torsavio.module.basecommon.event.AuthStatusEvent
import com.torsavio.module.basecommon.event.EventCodes
import com.torsavio.module.basecommon.event.EventDispatchUtil
import com.torsavio.module.basecommon.event.OrderCancelledEventJsonAdapter
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.basecommon.response.order.OrderEntityJsonAdapter
import com.torsavio.module.basecommon.service.IOrderService
import com.torsavio.module.basecommon.tcp.NettyMessageFactory
import com.torsavio.module.basecommon.tcp.TcpUtil
import com.torsavio.module.business.R
import com.torsavio.module.business.model.entity.HotFixEntity
import com.torsavio.module.business.model.entity.HotFixEntityJsonAdapter
import com.torsavio.module.business.model.entity.TokenExpiredEntityJsonAdapter
import com.torsavio.module.business.ui.window.OrderRemindHelper
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.utils.RouterUtil
import com.bralevex.library.log.LogUtil
import com.bralevex.library.tts.SpeechManager
import com.bralevex.library.tts.config.Scene
import com.bralevex.library.util.app.ActivityLifecycleManager
import com.bralevex.library.util.json.MoshiFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.alibaba.android.arouter.launcher.ARouter as ServiceLocator

object PushMsgManager {

    /**
     * Order numbers already offered in an accept dialog. The set is created on the first offer and
     * cleared when a new order is taken into service, so a number can be offered again only after
     * that.
     */
    private var processedOrderNos: MutableSet<String>? = null

    /**
     * True from the moment an accept dialog is shown until it is dismissed; while it is true,
     * further dispatched orders are not offered.
     */
    private var dialogShowing = false

    private var TAG = "PushMsgManager"

    /**
     * The isRegistered guard lets this be called repeatedly, since EventBus rejects registering
     * the same subscriber twice.
     */
    fun register() {
        val instance = EventBus.getDefault()
        if (!instance.isRegistered(this)) {
            instance.register(this)
        }
    }

    fun unregister() {
        val instance = EventBus.getDefault()
        instance.unregister(this)
    }

    /**
     * Delivered on the main thread because several branches show dialogs or play audio; types with
     * no branch are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgReceived(event: PushMsgEntity) {
        when (event.type) {
            -101 -> dispatchByWorkStatus(event)

            -102 -> {
                // Any failure while parsing or announcing a new order is logged and stops there, so
                // one bad push cannot break later ones.
                try {
                    handleNewOrder(event)
                } catch (ex: Exception) {
                    LogUtil.e(ex)
                }
            }
            -104 -> {
                // If parsing yields null, postEvent drops it and nothing is posted.
                var msg = OrderCancelledEventJsonAdapter(MoshiFactory.build()).fromJson(event.body)
                postEvent(msg)
            }
            -103 -> {
                // Posts a new EventCodes instance that carries nothing from the push body.
                postEvent(EventCodes())
            }
            -105 -> {
                val entity =
                    TokenExpiredEntityJsonAdapter(MoshiFactory.build()).fromJson(event.body)
                // The expiry only applies when it names the current session user's token;
                // unparsable or stale notices are ignored.
                if (entity == null || entity.token != SessionManager.instance.user.token) {
                    return
                }

                postEvent(AuthStatusEvent(true, entity.msg))
            }
            -106 -> {
                // Each push creates its own player, and the completion listener stops and releases
                // it once playback ends.
                val player =
                    MediaPlayer.create(BaseApplication.appContext, R.raw.audio_wallet_received)
                player.start()
                player.setOnCompletionListener {
                    player.stop()
                    player.release()
                }
                postEvent(EventDispatchUtil())
            }
            -999 -> {
                val msgEntity = HotFixEntityJsonAdapter(MoshiFactory.build()).fromJson(event.body)
                handleHotFix(msgEntity)
            }
        }
    }

    /**
     * Takes an order only if it names this driver and differs from the order already in service.
     */
    private fun handleNewOrder(event: PushMsgEntity) {
        val order: OrderEntity? = OrderEntityJsonAdapter(MoshiFactory.build()).fromJson(event.body)
        // 司机编号跟自己不一致
        order?.let {
            if (it.driverNo != SessionManager.instance.user.uid) {
                return
            }

            // 已经接的是相同的订单，不做处理
            val serviceOrder = SessionManager.instance.order
            if (serviceOrder != null && serviceOrder.orderNo == it.orderNo) {
                return
            }
            // Session state is updated before anything is spoken or shown, so a repeated push for
            // the same order number stops at the check above.
            SessionManager.instance.setOrderInService(it)
            OrderRemindHelper.close()
            processedOrderNos?.clear()
            val distanceText = calDistTips(it.distance)
            // The announcement is the app name followed by the new-order template. The template is
            // filled with a fixed-price label or empty text, then either the commission-free
            // notice or the distance phrase, then the start and end addresses.
            val announcement = buildString {
                append(BaseApplication.appContext.getString(R.string.app_name))
                append(
                    BaseApplication.appContext.getString(
                        R.string.placeholder_new_order,
                        if (it.isOneTimePrice) "一口价" else "",
                        if (it.isDeduct) "此次订单免佣金" else buildString {
                            append("")
                            // The distance prefix is added only for non-empty distance text;
                            // otherwise the empty text passes through unchanged.
                            append(if (!TextUtils.isEmpty(distanceText)) "距您$distanceText" else distanceText)
                        },
                        it.startAddr,
                        it.endAddr
                    )
                )
            }
            SpeechManager.speak(announcement, Scene.Push, 5)
            // When the checker allows dialogs, the dialog is shown at once. Otherwise it is shown
            // only in the foreground, and in the background OrderRemindHelper shows the reminder
            // instead.
            if (DialogDisplayChecker.canShowDialog(BaseApplication.appContext)) {
                showOrderDialog(it, announcement)
            } else {
                // 判断 APP 是否退到后台
                if (ActivityLifecycleManager.isForeground()) {
                    showOrderDialog(it, announcement)
                } else {
                    OrderRemindHelper.show(it, announcement)
                }
            }
        }
    }


    /**
     * The body is parsed before the status check, so a null order reaches every branch; both
     * sendOrderAccept and showAcceptDialog tolerate it.
     */
    private fun dispatchByWorkStatus(event: PushMsgEntity) {
        val order: OrderEntity? = OrderEntityJsonAdapter(MoshiFactory.build()).fromJson(event.body)
        val workStatus = SessionManager.instance.workStatus
        when (workStatus) {
            UserEntity.WorkStatus.ONLINE -> sendOrderAccept(order)
            UserEntity.WorkStatus.ON_SERVICE -> logDispatchFailure(event)
            else -> { // 非接单模式，弹对话框提示是否接单
                // 判断 APP 是否退到后台
                if (ActivityLifecycleManager.isForeground()) {
                    showAcceptDialog(order)
                } else {
                    logDispatchFailure(event)
                }
            }
        }
    }

    /**
     * Logs the current work status and the raw body at info level, with each part ending in \n\r.
     */
    private fun logDispatchFailure(event: PushMsgEntity) {
        val extra = StringBuilder().apply {
            append(
                "司机状态: ${
                    SessionManager.instance.workStatus
                }\n\r"
            )
            append("body: ${event.body}\n\r")
        }
        LogUtil.i(TAG, "===派单失败====$extra")
    }

    /**
     * A null order sends nothing; otherwise a driver-order message carrying the order number goes
     * through the TcpUtil instance.
     */
    private fun sendOrderAccept(order: OrderEntity?) {
        order?.let {
            TcpUtil.getInstance()
                .send(NettyMessageFactory.buildDriverOrderMessage(it.orderNo))
        }
    }

    private fun showOrderDialog(order: OrderEntity?, msg: String) {
        // The top of the activity stack hosts the dialog. With no activity, the reminder is used
        // instead, which needs a non-null order.
        val activity = ActivityLifecycleManager.getActivityStack().peek()
        if (activity != null) {
            val dialog: Dialog =
                ServiceLocator.getInstance().navigation(IOrderService::class.java).createOrderDialog(activity, order)
            // On dismissal, the host activity is finished when its canonical class name contains
            // that of the destination routed at /order/operation.
            dialog.setOnDismissListener {
                val clsName = activity.javaClass.canonicalName
                val targetCls = RouterUtil.getPostcard("/order/operation")
                    .destination
                    .canonicalName
                if (clsName.contains(targetCls)) {
                    activity.finish()
                }
            }
            dialog.show()
        } else {
            order?.let { OrderRemindHelper.show(it, msg) }
        }
    }

    /**
     * Shows at most one accept dialog at a time and offers each order number once until the
     * history is cleared; without a top activity it does nothing.
     */
    private fun showAcceptDialog(order: OrderEntity?) {
        val activity = ActivityLifecycleManager.getActivityStack().peek()
        activity?.let {
            if (processedOrderNos?.contains(order?.orderNo) == true) {
                return
            } else if (dialogShowing) { // 已经弹了，不重复弹
                return
            }
            if (processedOrderNos == null) {
                processedOrderNos = mutableSetOf()
            }
            // The number is recorded before the dialog shows, so dismissing the dialog without
            // accepting still blocks a repeat offer of the same order.
            order?.orderNo?.let {
                processedOrderNos?.add(it)
            }
            val dialog: Dialog = ServiceLocator.getInstance()
                .navigation(IOrderService::class.java)
                .createAcceptOrderDialog(it, { sendOrderAccept(order) })
            dialog.setOnDismissListener { dialogShowing = false }
            dialog.show()
            // The flag is set right after show, and the dismiss listener above resets it.
            dialogShowing = true
        }
    }

    /**
     * Null events, such as failed parses, are skipped rather than posted.
     */
    private fun postEvent(event: Any?) {
        event?.let {
            EventBus.getDefault().post(it)
        }
    }

    private fun handleHotFix(msgEntity: HotFixEntity?) {

    }
}
