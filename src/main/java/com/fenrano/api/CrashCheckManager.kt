package com.fenrano.api

import android.content.Context
import com.bralevex.library.log.LogUtil

/**
 * Crash check: once set up (init may be called again, it sets up once), a crash of any thread is
 * logged before the handler that was there before takes it.
 */
object CrashCheckManager {
    private var previous: Thread.UncaughtExceptionHandler? = null
    private var installed = false

    @JvmStatic
    @Synchronized
    fun init(context: Context) {
        // The flag keeps a second call from wrapping this handler in itself, which would log each
        // crash twice.
        if (installed) return
        installed = true
        previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            LogUtil.e("CrashCheckManager", "crash in ${thread.name}: $e")
            // With no handler installed before, the crash is only logged.
            previous?.uncaughtException(thread, e)
        }
    }
}
