/*
 * Runs the location pipeline as a lazily created singleton that is also its own Lifecycle owner. A
 * start signal or start() requests fixes every 3 seconds, and each fix is filtered, stored in
 * SessionManager as the next "previous" fix, uploaded through TcpUtil, broadcast and posted to
 * LocationDataBus. Three watchdogs call restartLocationDelayed: a per-minute stale-time check, a
 * run of identical fixes, and a run of failures. The Rx timers bind to ON_DESTROY, so stop()
 * cancels them, and the started flag keeps repeated signals from stacking a second request or
 * check.
 */
package com.torsavio.module.basecommon.utils.location

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.fenrano.api.CrashCheckManager
import com.fenrano.api.SessionManager
import com.torsavio.module.basecommon.tcp.TcpUtil
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.http.extens.async
import com.bralevex.library.http.extens.bindLifecycle
import com.bralevex.library.http.util.VenusTimeManager
import com.bralevex.library.location.amap.LocationManager
import com.bralevex.library.location.common.util.LocationUtil
import com.bralevex.library.log.LogUtil
import com.bralevex.library.util.app.ActivityLifecycleManager
import com.bralevex.library.util.device.IntentUtil
import com.bralevex.library.util.device.RomUtil
import io.reactivex.Observable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

/**
 * 定位服务
 *
 */
class LocationHelper : LifecycleOwner {
    companion object {
        /**
         * Passed to requestLocationInterval as the request period.
         */
        private const val LOCATION_INTERVAL_MS = 3000L
        /**
         * A fix whose deviceTime is less than this after the stored fix is dropped without being
         * stored or uploaded.
         */
        private const val MIN_UPDATE_GAP_MS = 2000L
        /**
         * With fixes about every 3 s, 61 identical fixes in a row take roughly three minutes
         * before a restart.
         */
        private const val MAX_IDLE_COUNT = 60
        /**
         * This Int is widened when it is compared with the Long time difference, and it equals one
         * minute.
         */
        private const val STALE_THRESHOLD_MS = 60_000
        private const val MAX_FAILURE_COUNT = 20

        /**
         * A Kotlin lazy is synchronized by default, so instance and getInstance always return one
         * shared object.
         */
        @JvmStatic
        @get:JvmName("instanceValue")
        val instance: LocationHelper by lazy { LocationHelper() }

        @JvmStatic
        fun getInstance() = instance
    }

    private val TAG = "LocationHelper"
    /**
     * The registry starts INITIALIZED, and onCreate moves it to CREATED before any timer binds to
     * it.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    private var sameLocationCount = 0
    private var failureCount = 0
    private var started = false

    /**
     * The forever observer is never removed, so every later start signal reaches start(), and the
     * started flag there absorbs repeats.
     */
    init {
        //收到通知后启动定位
        LocationDataBus.getInstance().getStartSignal()
                .observeForever {
                    this.start()
                }
        onCreate()
    }

    /**
     * If no activity is in the foreground, no dialog appears, and the caller has still cleared
     * started.
     */
    private fun showGpsDialog() {
        ActivityLifecycleManager.getForegroundActivity()?.let { topActivity ->
            AlertDialog.Builder(topActivity)
                    .setMessage("请打开GPS开关，否则功能无法正常使用")
                    .setPositiveButton("确定") { _, _ ->
                        IntentUtil.openGpsSettings(topActivity)
                    }.setNegativeButton("关闭") { _, _ ->
                        exitApp()
                    }.setCancelable(false).create().show()
        }
    }

    private fun exitApp() {
        android.os.Process.killProcess(android.os.Process.myPid())
        exitProcess(0)
    }

    /**
     * The positive button calls startLocation directly rather than start(), so started stays false
     * and no periodic check is added by this retry.
     */
    private fun showPermissionDialog() {
        ActivityLifecycleManager.getForegroundActivity()?.let { topActivity ->
            AlertDialog.Builder(topActivity)
                    .setMessage("请开启定位权限，否则功能无法正常使用")
                    .setPositiveButton("确定") { _, _ ->
                        startLocation()
                    }.setNegativeButton("关闭") { _, _ ->
                        exitApp()
                    }.setCancelable(false).create().show()
        }
    }

    private fun showPermissionSettingsDialog() {
        ActivityLifecycleManager.getForegroundActivity()?.let { topActivity ->
            AlertDialog.Builder(topActivity)
                    .setMessage("请开启定位权限，否则功能无法正常使用")
                    .setPositiveButton("确定") { _, _ ->
                        IntentUtil.gotoPermissionSettings(topActivity)
                    }.setNegativeButton("关闭") { _, _ ->
                        exitApp()
                    }.setCancelable(false).create().show()
        }
    }


    /**
     * The delayed restart is bound to ON_DESTROY, so a stop() within the 3 s cancels it. It leaves
     * started unchanged.
     */
    private fun restartLocationDelayed() {
        stopLocation()
        Observable.just(1)
                .delay(3, TimeUnit.SECONDS)
                .async()
                .bindLifecycle(this, Lifecycle.Event.ON_DESTROY)
                .subscribe {
                    startLocation()
                }
    }

    private fun startLocation() {
        // A foreground activity is preferred, so the dialogs and permission checks have an
        // activity context when one exists.
        val context: Context = (ActivityLifecycleManager.getForegroundActivity()
            ?: BaseApplication.getAppContext())
        val appContext = context.applicationContext
        // These early returns clear started, so start() adds no periodic check and the next signal
        // tries again.
        if (!LocationUtil.gpsIsOpen(context)) {
            started = false
            return
        }
        //缺少定位权限时返回
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Every permission in the list must be granted, and the first one that is denied stops
            // the start.
            val permissionArrays = LocationUtil.setupPermissions(false)
            for (permission in permissionArrays) {
                if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    started = false
                    return
                }
            }
        }
        LocationManager.getInstance().mockEnable(false)
            .requestLocationInterval(context, LOCATION_INTERVAL_MS) {
                onLocationChanged { errorCode, locationEntity ->
                    when (errorCode) {
                        // Code 0 is success, and a null entity on success is ignored without
                        // counting as a failure.
                        0 -> {
                            locationEntity?.let { handleLocation(it) }
                        }

                        -1 -> {
                            //没开gps
                            showGpsDialog()
                            started = false
                        }

                        -2 -> {
                            //没定位权限
                            showPermissionDialog()
                            started = false
                        }

                        -3 -> {
                            showPermissionSettingsDialog()
                            started = false
                        }

                        // Code 1 and every code not matched above count toward the failure limit.
                        1 -> onLocationFailed(errorCode)

                        else -> onLocationFailed(errorCode)
                    }
                    // Runs after every callback, whatever the code, but only on Huawei ROMs.
                    if (RomUtil.isHuawei()) {
                        CrashCheckManager.init(appContext)
                    }
                }
            }
    }

    private fun stopLocation() {
        LocationManager.getInstance().stopLocation()
    }

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    /**
     * 检测定位是否超过1分钟没更新，若超过则重置定位
     */
    private fun checkStaleLocation() {
        // Example: a server time of 200000 with a deviceTime of 130000 gives 70000, which is over
        // 60000, so a restart follows. When no fix is stored yet, nothing happens.
        val location = SessionManager.getInstance().location
        if (location != null
                && (VenusTimeManager.getINSTANCE().serverTime - location.deviceTime) > STALE_THRESHOLD_MS) {
            restartLocationDelayed()
        }
    }

    private fun startPeriodicCheck() {
        // The first tick fires one minute after subscribing, and each call adds another
        // subscription that only ON_DESTROY ends.
        Observable.interval(1, TimeUnit.MINUTES)
                .async()
                .bindLifecycle(this, Lifecycle.Event.ON_DESTROY)
                .subscribe {
                    checkStaleLocation()
                }
    }

    /**
     * 获取时间
     */
    private fun formatServerTime(): String {
        // If formatting fails, the device clock in milliseconds is returned as text instead.
        return try {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(VenusTimeManager.getINSTANCE().serverTime))
        } catch (e: Exception) {
            System.currentTimeMillis().toString()
        }
    }

    /**
     * ON_DESTROY cuts the timers bound through bindLifecycle; the next start() moves the registry
     * back to CREATED for the timers it binds.
     */
    fun stop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        stopLocation()
        // Clearing the flag lets the next start signal run a full start again.
        started = false
    }

    /**
     * The lock is on the singleton, so concurrent signals run one at a time through the started
     * check.
     */
    @Synchronized
    fun start() {
        if (started) return
        started = true
        onCreate()
        startLocation()
        // A start that failed (GPS off, no permission) cleared started; the periodic check starts
        // with the start that succeeds, so repeated signals add no second one.
        if (started) startPeriodicCheck()
    }

    fun onCreate() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    /**
     * Same test as the periodic check, but with a threshold chosen by the caller, so a caller
     * passing 30000 restarts after 30 s without an update.
     */
    fun restartIfStale(thresholdMs: Long) {
        val location = SessionManager.getInstance().location
        if (location != null && (VenusTimeManager.getINSTANCE().serverTime - location.deviceTime) > thresholdMs) {
            restartLocationDelayed()
        }
    }

    private fun handleLocation(locationEntity: com.bralevex.library.location.common.entity.VenusLocation) {
        // Any fix at all, even one dropped below, resets the failure run.
        failureCount = 0
        if (locationEntity.cityCode.isNullOrEmpty()) {
            val lastCityCode = SessionManager.getInstance().location?.cityCode
            // A missing cityCode falls back to the stored fix's code and then to the user's code,
            // so uploads keep a city even when the provider omits it.
            locationEntity.cityCode = if (lastCityCode.isNullOrEmpty()) SessionManager.getInstance().user.cityCode else lastCityCode
        }


        val previousLocation = SessionManager.getInstance().location
        if (previousLocation != null) {
            // A negative gap, where the new fix is older than the stored one, also falls below the
            // limit and is dropped.
            if ((locationEntity.deviceTime - previousLocation.deviceTime) < MIN_UPDATE_GAP_MS) {
                return
            }
            // Exact equality on latitude, longitude and locationTime marks a repeated fix that the
            // provider has not refreshed.
            if (locationEntity.latitude == previousLocation.latitude
                    && locationEntity.longitude == previousLocation.longitude
                    && locationEntity.locationTime == previousLocation.locationTime) {
                sameLocationCount += 1
            } else {
                sameLocationCount = 0
            }
            if (sameLocationCount > MAX_IDLE_COUNT) {
                restartLocationDelayed()
                sameLocationCount = 0
                return
            }
        }

        try {
            // If creating the mark fails, the fix keeps whatever mark it already had.
            locationEntity.mark = LocationMarkHelper.createMark(locationEntity)
        } catch (ignored: Exception) {
        }

        //上传定位信息
        SessionManager.getInstance().location = locationEntity


        // The fix is stored before this, so the next call of handleLocation compares against it.
        TcpUtil.instance.uploadLocation(locationEntity)
        sendGpsSignalBroadcast(locationEntity.gpsAccuracyBad)
        LocationDataBus.getInstance().getLocationData().postValue(locationEntity)
    }

    private fun sendGpsSignalBroadcast(gpsAccuracyBad: Boolean) {
        val intent = Intent().apply {
            action = "cn.skio.ldcx.driver.action.gps_signal_changed"
            // The extra is 4 when gpsAccuracyBad is true and 3 otherwise.
            putExtra("gps", if (gpsAccuracyBad) 4 else 3)
        }
        BaseApplication.getAppContext().sendBroadcast(intent)
    }

    private fun onLocationFailed(errCode: Int) {
        LogUtil.e(TAG, "locationFail error = $errCode")
        // The count is reset only by a received fix in handleLocation or by reaching the limit, so
        // the 21st failure since the last fix triggers a restart.
        failureCount += 1
        if (failureCount > MAX_FAILURE_COUNT) {
            restartLocationDelayed()
            failureCount = 0
        }
    }


}
