package com.bralevex.library.baselibrary.crash

import android.app.Application
import com.bralevex.library.log.LogUtil
import com.bralevex.library.util.app.ActivityLifecycleManager

/**
 * The app's last uncaught-exception handler: it logs the crash, finishes the app's activities so
 * no half-dead screen stays, then hands the crash on to the handler installed before it (crash
 * reporting, then the system's, which ends the process).
 */
object CrashHandler : Thread.UncaughtExceptionHandler {
    private const val TAG = "CrashHandler"
    private var previous: Thread.UncaughtExceptionHandler? = null

    fun init(app: Application) {
        val current = Thread.getDefaultUncaughtExceptionHandler()
        // A second init would otherwise make previous this handler, and a crash would loop back
        // into itself.
        if (current !== this) {
            previous = current
            Thread.setDefaultUncaughtExceptionHandler(this)
        }
        LogUtil.i(TAG, "installed in ${app.packageName}")
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        LogUtil.e(TAG, "uncaught in ${thread.name}: ${android.util.Log.getStackTraceString(throwable)}")
        try {
            // Finished from a copy, so the stack may change under finish() while it is walked.
            ActivityLifecycleManager.getActivityStack().toList().forEach { it.finish() }
        } catch (t: Throwable) {
            // A failure while finishing must not keep the crash from reaching the previous
            // handler.
            LogUtil.e(t)
        }
        // With no previous handler, nothing here ends the process.
        previous?.uncaughtException(thread, throwable)
    }
}
