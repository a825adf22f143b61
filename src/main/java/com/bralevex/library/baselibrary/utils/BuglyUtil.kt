package com.bralevex.library.baselibrary.utils

import android.content.Context
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.util.app.AppHelper
import com.tencent.bugly.crashreport.CrashReport

/**
 * Crash reporting through Tencent Bugly. The Bugly app id is read by Bugly itself from the
 * manifest's BUGLY_APPID meta-data; without it Bugly reports nothing.
 */
object BuglyUtil {

    /**
     * @param env the EnvConfigManager.ENV value; any but PRO marks the device as a development one
     * @param buildType reported as the app channel
     */
    fun init(context: Context, env: Int, buildType: String) {
        val strategy = CrashReport.UserStrategy(context)
        strategy.appChannel = buildType
        // Only the main process uploads.
        strategy.isUploadProcess = AppHelper.isMainProcess(context)
        // e.g. env PRO reports as production; every other env as development.
        CrashReport.setIsDevelopmentDevice(context, env != EnvConfigManager.ENV.PRO.value)
        CrashReport.initCrashReport(context, strategy)
    }

    /**
     * Reports a throwable the app caught, without ending the app.
     */
    fun postCatchedException(t: Throwable) {
        CrashReport.postCatchedException(t)
    }

    fun postCatchedException(message: String) {
        // Wrapped in a new Throwable, so the report carries the stack of this call.
        CrashReport.postCatchedException(Throwable(message))
    }

    fun startCrashReport() {
        CrashReport.startCrashReport()
    }

    fun closeCrashReport() {
        CrashReport.closeCrashReport()
    }
}
