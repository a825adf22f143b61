package com.bralevex.library.baselibrary.crash.report

import com.bralevex.library.baselibrary.base.BaseApplication
import com.tencent.bugly.crashreport.CrashReport

/**
 * Marks the crash reports of this device as development (debug) or production ones.
 */
object ReportUtil {
    fun init(isDebug: Boolean) {
        // BaseApplication.appContext must be set before this runs.
        CrashReport.setIsDevelopmentDevice(BaseApplication.appContext, isDebug)
    }
}
