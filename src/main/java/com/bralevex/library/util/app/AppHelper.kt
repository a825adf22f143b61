package com.bralevex.library.util.app

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Process
import com.bralevex.library.util.device.DeviceUtil
import com.bralevex.library.util.device.NetworkUtil

object AppHelper {
    /** True in the app's main process (whose name is the package name). */
    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        // From API 28 the process name is read directly; before that it is looked up among the
        // running processes by this pid.
        val name = if (android.os.Build.VERSION.SDK_INT >= 28) Application.getProcessName() else {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            am.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        }
        // When no name can be found, this counts as the main process, so work meant only for the
        // main process still runs.
        return name == null || name == context.packageName
    }

    @JvmStatic
    fun getVersionCode(context: Context): Int = DeviceUtil.getVersionCode(context)

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = NetworkUtil.isNetworkAvailable(context)

    @JvmStatic
    fun getGpsState(context: Context?): Boolean = providerEnabled(context, LocationManager.GPS_PROVIDER)

    @JvmStatic
    fun getNetLocationState(context: Context?): Boolean =
        providerEnabled(context, LocationManager.NETWORK_PROVIDER)

    private fun providerEnabled(context: Context?, provider: String): Boolean {
        // A null context or no location service counts as the provider being off.
        val lm = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return lm.isProviderEnabled(provider)
    }

    /** Opens the dialer with the number filled in. */
    @JvmStatic
    fun callPage(context: Context, phone: String?) {
        // A null phone opens the dialer with an empty number.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone ?: "")))
        // Outside an Activity there is no task to join, and startActivity throws without NEW_TASK.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
