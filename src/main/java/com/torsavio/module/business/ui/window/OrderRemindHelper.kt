package com.torsavio.module.business.ui.window

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.bralevex.library.baselibrary.base.BaseApplication
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.business.R

/**
 * The new-order reminder while the app is in the background: a notification with the order's
 * words that brings the app to the front; close() takes it away.
 */
object OrderRemindHelper {
    /**
     * The channel is re-created on every show. An existing channel keeps its importance, and only
     * its name can change.
     */
    private const val CHANNEL_ID = "order_remind"
    /**
     * One fixed id means a new reminder replaces the previous one instead of stacking, and close()
     * cancels whichever is shown.
     */
    private const val NOTIFICATION_ID = 1002

    fun show(order: OrderEntity, message: String) {
        val context = BaseApplication.appContext
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O. Below it, NotificationCompat ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, context.getString(R.string.str_channel_order_remind), NotificationManager.IMPORTANCE_HIGH))
        }
        // This can be null. The notification then has no content intent, so a tap only dismisses
        // it through auto-cancel.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher_round)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(message)
            .setAutoCancel(true)
            .setContentIntent(launch?.let { PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE) })
            .build()
        manager.notify(NOTIFICATION_ID, notification)
    }

    fun close() {
        val manager = BaseApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancel(NOTIFICATION_ID)
    }
}
