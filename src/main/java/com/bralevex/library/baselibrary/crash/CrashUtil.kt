package com.bralevex.library.baselibrary.crash

import android.content.Context
import com.bralevex.library.log.LogUtil
import com.tencent.bugly.crashreport.CrashReport
import java.io.File

/** Crash-report extras. */
object CrashUtil {

    /** Puts the number of files this process holds open into the crash reports, beside the log. */
    fun uploadFDs(context: Context) {
        // When the directory cannot be listed, nothing is logged or reported.
        val count = File("/proc/self/fd").list()?.size ?: return
        LogUtil.i("CrashUtil", "open fds: $count")
        CrashReport.putUserData(context, "fd_count", count.toString())
    }
}
