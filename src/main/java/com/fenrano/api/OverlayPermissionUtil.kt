package com.fenrano.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/** The "draw over other apps" permission: whether it is granted, and the system page to grant it. */
object OverlayPermissionUtil {

    fun hasPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    /** Opens the system page; onResult runs once the user is sent there, to check again later. */
    fun requestPermission(activity: Activity, onResult: () -> Unit) {
        activity.startActivity(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
        )
        onResult()
    }
}
