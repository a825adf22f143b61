/*
 * Receives EventBus events on the main thread and reacts to them. A force-update event starts an
 * update check in the foreground activity. A URL report event posts the reported URL for an order
 * and only logs the outcome. A token-expired event logs the user out and leads to the login
 * screen. The object holds no state beyond its log tag, so the handlers can be called in any
 * order.
 */
package com.fenrano.api

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.util.ArrayMap
import com.torsavio.module.basecommon.event.ForceUpdateEvent
import com.torsavio.module.basecommon.event.TokenExpiredEvent
import com.torsavio.module.basecommon.event.message
import com.bralevex.library.appupdate.AppUpdate
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.base.SkioActivity
import com.bralevex.library.baselibrary.http.RequestUtil
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError
import com.bralevex.library.log.LogUtil
import com.bralevex.library.pushservice.AppPushManager
import com.bralevex.library.recoder.event.URLReportEvent
import com.bralevex.library.recoder.http.ApiManager
import com.bralevex.library.util.app.ActivityLifecycleManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object EventsHandler {
    private var tag = "EventsHandler"

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    fun onForceUpdateEvent(event: ForceUpdateEvent?) {
        LogUtil.i(tag, "onForceUpdateEvent")
        // Needs a foreground activity, so nothing is checked while the app is in the background.
        if (ActivityLifecycleManager.isForeground() && ActivityLifecycleManager.getForegroundActivity() != null) {
            val activity = ActivityLifecycleManager.getForegroundActivity()
            // Only a SkioActivity that is not finishing is used to host the update check.
            if (activity is SkioActivity && !activity.isFinishing) {
                AppUpdate.instance()
                    .checkUpdate(activity, false)
            }
        }
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    fun onReportEvent(event: URLReportEvent) {
        LogUtil.i(tag, "onReportEvent,url =" + event.url + ",orderId=" + event.orderId + " ")
        val api = ApiManager.createReportApi()
        val map = ArrayMap<String, String>()
        // The URL goes in the request body under the key "tape", while the order id is passed as a
        // separate argument.
        map["tape"] = event.url
        val requestBody = RequestUtil.create(map)
        api!!.reportUrl(event.orderId, requestBody).exec(null, success = { result: String? ->
            LogUtil.i(
                tag,
                "onReportEvent$result"
            )
        }, httpError = { error: VenusHttpError ->
            LogUtil.i(
                tag,
                "httpError:" + error.msg
            )
        }, apiException = { exception: VenusApiException ->
            LogUtil.i(
                tag,
                "apiError:" + exception.msg
            )
        })
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    fun tokenExpired(event: TokenExpiredEvent) {
        // Returns at once when no user is logged in; otherwise notifications, the cached user and
        // push are all cleared before any navigation.
        if (!SessionManager.instance.isLogin) return
        cancelNotifications()
        SessionManager.instance.clearUserData()
        AppPushManager.turnOffPush(BaseApplication.getAppContext())
        // With a dialog, login opens only after the user taps its button, and the dialog cannot be
        // dismissed any other way; without a dialog, login opens at once.
        if (event.showDialog) {
            val activity = ActivityLifecycleManager.getLastAliveActivity()
            if (activity != null) {
                var msg = event.message
                // Falls back to a fixed text when the event carries no message.
                if (msg == null) {
                    msg = "您的账号在其他设备登录，如有疑问，请联系客服。"
                }
                val builder = AlertDialog.Builder(activity)
                builder.setMessage(msg)
                builder.setPositiveButton("知道了") { _, _ -> gotoLogin() }
                builder.setCancelable(false)
                builder.show()
            }
        } else {
            gotoLogin()
        }
    }

    private fun gotoLogin() {
        JumpUtil.gotoPath(
            "/login/mobile",
            Intent.FLAG_ACTIVITY_CLEAR_TASK,
            arrayListOf(Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    private fun cancelNotifications() {
        // Cancels every notification the app has posted.
        val notificationManager =
            BaseApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }
}
