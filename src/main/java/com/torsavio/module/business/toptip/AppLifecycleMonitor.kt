/*
 * Tracks activity lifecycle across the app to drive app-wide tips and checks. It counts created
 * and started activities. Network and broadcast listeners are registered when the first activity
 * is created and removed when the last is destroyed. On each background-to-foreground transition
 * it turns crash reporting on, sets the shared foreground flag, refreshes the network tip through
 * TopTipManager and runs GPS and location-permission checks. The listeners it registers,
 * NetworkStateCallback and TopTipReceiver, feed TopTipManager with tip states while the app runs,
 * and every counter update is synchronized on this instance.
 */
package com.torsavio.module.business.toptip

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.os.Process
import androidx.annotation.RequiresApi
import com.fenrano.api.TipSoundPlayer
import com.torsavio.module.basecommon.utils.location.LocationStateManager
import com.torsavio.module.business.ui.activity.SplashActivity
import com.torsavio.module.business.webview.WebViewActivity
import com.bralevex.library.baselibrary.constants.GlobalConstant
import com.bralevex.library.baselibrary.utils.BuglyUtil
import com.bralevex.library.baselibrary.utils.RouterUtil
import com.bralevex.library.location.common.util.LocationUtil
import com.bralevex.library.log.LogUtil
import com.bralevex.library.permission.PermissionActivity
import com.bralevex.library.takephoto.TakePhotoActivity
import com.bralevex.library.util.app.ActivityLifecycleManager
import com.bralevex.library.util.device.IntentUtil
import com.bralevex.library.util.device.NetworkUtil
import kotlin.system.exitProcess

class AppLifecycleMonitor : Application.ActivityLifecycleCallbacks {
    private var connectivityManager: ConnectivityManager? = null
    /**
     * Created-minus-destroyed activity count; the zero boundary decides when listeners are
     * registered and removed.
     */
    private var activityCount = 0
    /**
     * Started-minus-stopped count; it is zero exactly while no activity is started, which marks
     * the app as backgrounded.
     */
    private var startedCount = 0
    private val logTag = "TopTipActivityLifecycle"

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private val networkCallback = NetworkStateCallback()
    private val topTipReceiver = TopTipReceiver()
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        synchronized(this) {
            // Listeners are registered only when the counter is still zero and the lifecycle
            // manager holds a single alive activity; otherwise the counter just grows.
            if (activityCount == 0 && ActivityLifecycleManager.getAliveActivityStack().size == 1
            ) {
                LogUtil.i(logTag, "APP启动")
                registerListeners(activity.applicationContext)
            }
            ++activityCount
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        synchronized(this) {
            --activityCount
            // Both must hold before listeners are removed: the counter has dropped to zero and the
            // lifecycle manager reports no remaining alive activity.
            if (activityCount == 0 && ActivityLifecycleManager.getLastAliveActivity() == null
            ) {
                LogUtil.i(logTag, "APP结束")
                unregisterListeners(activity.applicationContext)
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        synchronized(this) {
            // Example: A starts (0 to 1, foreground work runs), A opens B, B starts (1 to 2), A
            // stops (2 to 1); the count never reaches zero, so switching screens is not treated as
            // leaving and re-entering the foreground.
            if (startedCount == 0) {
                LogUtil.i(logTag, "后台进入前台")
                BuglyUtil.startCrashReport()
                // Shared flag, set true here and cleared in onActivityStopped when the count
                // returns to zero.
                GlobalConstant.appForeground = true
                checkLocationAndPermissions(activity)
            }
            ++startedCount
        }
    }

    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {
        synchronized(this) {
            --startedCount
            // Zero after the decrement means the last started activity stopped, so crash reporting
            // is turned off and the foreground flag cleared.
            if (startedCount == 0) {
                LogUtil.i(logTag, "前台进入后台")
                BuglyUtil.closeCrashReport()
                GlobalConstant.appForeground = false
            }
        }
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle
    ) {
    }

    /**
     * Runs once per foreground transition with the activity that is starting.
     */
    private fun checkLocationAndPermissions(activity: Activity) {
        // The tip update changes views, so it goes through runOnUiThread; state 2 asks for the
        // no-network dialog and state 1 dismisses it.
        activity.runOnUiThread {
            // 2: 网络未连接, 1: 网络连接正常
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                TopTipManager.getInstance().updateTip(activity, 2)
            } else {
                TopTipManager.getInstance()
                    .updateTip(activity, 1)
            }
        }
        val activityName = activity.javaClass.simpleName
        // Screens listed here skip the sound and the GPS and permission checks; matching is by
        // simple class name only, and the login routes are resolved to their target classes
        // through the router on every call.
        val excludeActivities = arrayOf(
            RouterUtil.getPostcard("/login/mobile").destination.simpleName,
            RouterUtil.getPostcard("/login/code").destination.simpleName,
            RouterUtil.getPostcard("/login/permission").destination.simpleName,
            RouterUtil.getPostcard("/login/register").destination.simpleName,
            PermissionActivity::class.java.simpleName,
            TakePhotoActivity::class.java.simpleName,
            SplashActivity::class.java.simpleName,
            WebViewActivity::class.java.simpleName
        )
        if (activityName !in excludeActivities) {
            TipSoundPlayer.playSound()

            // 检查GPS开关
            if (!LocationUtil.gpsIsOpen(activity)) {
                // GPS off shows a non-cancelable dialog and returns before the permission check,
                // so at most one dialog appears per transition and location is not reported ready.
                AlertDialog.Builder(activity)
                    .setMessage("请打开GPS开关，否则功能无法正常使用")
                    .setPositiveButton("确定") { dialog, which ->  //跳转系统gps设置界面
                        IntentUtil.openGpsSettings(activity)
                    }.setNegativeButton("关闭") { dialog, which ->
                        activity.finish()
                        // Closing finishes the activity and then ends the whole process.
                        killProcess()
                    }.setCancelable(false)
                    .create().show()
                return
            }

            // 检查定位权限
            var granted = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Runtime permission checks apply only from API 23; on older versions the loop is
                // skipped and location is reported ready once GPS is on.
                for (permission in LocationUtil.setupPermissions(false)) {
                    if (activity.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        // 权限不允许
                        AlertDialog.Builder(activity)
                            .setMessage("请开启定位权限，否则功能无法正常使用")
                            .setPositiveButton("确定") { dialog, which ->
                                // 去系统设置开启权限
                                IntentUtil.gotoPermissionSettings(activity)
                            }.setNegativeButton("关闭") { dialog, which ->
                                activity.finish()
                                killProcess()
                            }.setCancelable(false)
                            .create().show()
                        granted = false
                        // The first missing permission shows its dialog and ends the check, so the
                        // remaining permissions are not examined.
                        return
                    }
                }
            }
            if (granted) {
                // Reached only with GPS on and every listed permission granted, signalling that
                // location can be used.
                LocationStateManager.getInstance().getLocationReady().postValue(true)
            }
        }
    }

    private fun registerListeners(context: Context) {
        try {
            // API 24 and up follow the system default network; API 21 to 23 use a request for
            // internet-capable Wi-Fi or cellular networks; below 21 no network callback is
            // registered and connectivityManager stays null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                connectivityManager?.registerDefaultNetworkCallback(networkCallback)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val builder = NetworkRequest.Builder()
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                val request = builder.build()
                connectivityManager?.registerNetworkCallback(request, networkCallback)
            }
            val filter = IntentFilter().apply {
                addAction("cn.skio.ldcx.driver.action.gps_signal_changed")
                addAction("cn.skio.ldcx.driver.action.media_volume_changed")
                addAction("android.media.VOLUME_CHANGED_ACTION")
            }
            // From API 33 a receiver must state whether it is exported; this one is registered as
            // not exported.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(topTipReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(topTipReceiver, filter)
            }
        } catch (e: Exception) {
            // Any failure is only logged; an exception during network registration also skips the
            // receiver registration after it.
            LogUtil.e(e)
        }
    }

    private fun unregisterListeners(context: Context) {
        try {
            // The safe call skips this when no manager was obtained; an exception here skips the
            // receiver unregister and is only logged.
            connectivityManager?.unregisterNetworkCallback(networkCallback)
            context.unregisterReceiver(topTipReceiver)
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    private fun killProcess() {
        // Ends the app's own process by its pid, then calls exitProcess with status 0.
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }
}
