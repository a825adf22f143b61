package com.bralevex.library.util.device

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

/** Whether the system's battery optimisation leaves this app alone, and the request to be left alone. */
object BatteryUtil {

    fun isIgnoringBatteryOptimizations(context: Context): Boolean {
        // Before API 23 there is no battery optimisation, so the app always counts as left alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }

    /**
     * Opens the system's request for [activity] to get the result under [requestCode]; false when
     * nothing was opened (already ignored, or no page for it).
     */
    @SuppressLint("BatteryLife")
    fun requestIgnoreBatteryOptimizations(activity: Activity, requestCode: Int): Boolean {
        // When the app is already left alone, no request is opened and the result is false.
        if (isIgnoringBatteryOptimizations(activity)) return false
        // The package URI makes the request about this app only.
        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + activity.packageName))
        return try {
            activity.startActivityForResult(intent, requestCode)
            true
        } catch (e: Exception) {
            false
        }
    }
}
