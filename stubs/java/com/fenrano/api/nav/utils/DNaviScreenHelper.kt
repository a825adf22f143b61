package com.fenrano.api.nav.utils

import android.content.Context

/**
 * Stand-in for the DiDi navigation SDK's screen helper (the SDK is not published, and a device is
 * not rebuilt): unlocking the screen and holding it on are the device's part; this only keeps
 * whether the lock is held.
 */
class DNaviScreenHelper private constructor() {
    var wakeLockHeld = false
        private set

    fun unlockScreen() {}

    fun acquireWakeLock() {
        wakeLockHeld = true
    }

    fun releseWakeLock() {
        wakeLockHeld = false
    }

    fun destroy() {
        wakeLockHeld = false
    }

    companion object {
        private val instance = DNaviScreenHelper()

        @JvmStatic
        fun getInstance(context: Context): DNaviScreenHelper = instance
    }
}
