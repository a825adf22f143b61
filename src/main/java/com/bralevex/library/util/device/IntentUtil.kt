package com.bralevex.library.util.device

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings

/** Opens system settings pages, and tells whether an app is installed. */
object IntentUtil {

    /** The system's location (GPS) switch page. */
    @JvmStatic
    fun openGpsSettings(context: Context) {
        start(context, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /** This app's page in the system settings, where its permissions are granted. */
    @JvmStatic
    fun gotoPermissionSettings(context: Context) {
        // The "package:<this package>" URI selects this app's details page.
        start(context, Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))
    }

    /**
     * True when the package manager can resolve the package; NameNotFoundException means not
     * installed.
     */
    @JvmStatic
    fun hasPackageInstalled(context: Context, packageName: String): Boolean =
        try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    private fun start(context: Context, intent: Intent) {
        // Outside an Activity, startActivity throws unless NEW_TASK is set.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
