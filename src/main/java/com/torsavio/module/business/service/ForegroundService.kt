package com.torsavio.module.business.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.bralevex.library.baselibrary.entity.UserEntity.WorkStatus
import com.fenrano.api.SessionManager
import com.torsavio.module.business.R

/**
 * Keeps the app running while the home screen works (location reports, the long connection): a
 * foreground service whose notification shows the driver's work status as it is at each start.
 */
class ForegroundService : Service() {

    companion object {
        private const val CHANNEL_ID = "work_status"
        /**
         * A later start reuses this id, so it replaces the notification rather than adding a
         * second one.
         */
        const val NOTIFICATION_ID = 1001

        @JvmStatic
        fun start(context: Context) {
            // From Android O the service must call startForeground soon after this, which
            // onStartCommand always does.
            ContextCompat.startForegroundService(context, Intent(context, ForegroundService::class.java))
        }

        @JvmStatic
        fun stop(context: Context) {
            context.stopService(Intent(context, ForegroundService::class.java))
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Each start rebuilds the notification, so calling start() again refreshes the work status
     * shown.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O, and creating the same channel again does not add
        // another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, getString(R.string.str_channel_work_status), NotificationManager.IMPORTANCE_LOW))
        }
        val status = when (SessionManager.instance.workStatus) {
            WorkStatus.ON_SERVICE -> R.string.str_work_status_on_service
            WorkStatus.OFFLINE -> R.string.str_stop_order
            WorkStatus.ONLINE -> R.string.str_work_status_online
            else -> R.string.str_work_status_unknown
        }
        // This may be null, and then tapping the notification opens nothing.
        val launch = packageManager.getLaunchIntentForPackage(packageName)
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher_round)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(status))
            .setOngoing(true)
            .setContentIntent(launch?.let { PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_IMMUTABLE) })
            .build()
        // From Android Q the location type is declared, which location access while the app is in
        // the background needs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
        // If the system kills the service it is recreated, and onStartCommand runs again with a
        // null intent.
        return START_STICKY
    }
}
