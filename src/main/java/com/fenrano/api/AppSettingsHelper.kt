package com.fenrano.api

import android.app.Activity
import com.bralevex.library.util.device.IntentUtil

/** Sends the user to this app's page in the system settings, to grant what was denied. */
object AppSettingsHelper {
    /**
     * This passes the activity to IntentUtil, which opens the settings page.
     */
    fun openPermissionSettings(activity: Activity) = IntentUtil.gotoPermissionSettings(activity)
}
