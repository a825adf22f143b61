package com.bralevex.library.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Asks for runtime permissions: granted ones answer at once, the rest are asked through
 * [PermissionActivity], and the answer comes back through the onGranted/onDenied blocks.
 */
class PermissionManager private constructor() {
    companion object {
        private val instance = PermissionManager()

        @JvmStatic
        fun getInstance(): PermissionManager = instance
    }

    class Callback {
        internal var granted: (() -> Unit)? = null
        internal var denied: (() -> Unit)? = null

        fun onGranted(block: () -> Unit) {
            granted = block
        }

        fun onDenied(block: () -> Unit) {
            denied = block
        }
    }

    /**
     * Holds one request at a time: a new request replaces it, and the older callback is never
     * called.
     */
    private var pending: Callback? = null

    fun hasPermission(context: Context, vararg permissions: String): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    fun requestPermission(activity: Activity, permissions: Array<String>, callback: Callback.() -> Unit) {
        val cb = Callback().apply(callback)
        // Already granted: no screen is started and granted runs synchronously, inside this call.
        if (hasPermission(activity, *permissions)) {
            cb.granted?.invoke()
            return
        }
        pending = cb
        activity.startActivity(Intent(activity, PermissionActivity::class.java)
            .putExtra(PermissionActivity.EXTRA_PERMISSIONS, permissions))
    }

    internal fun onResult(allGranted: Boolean) {
        val cb = pending ?: return
        // Cleared before the callback runs, so the callback can start another request.
        pending = null
        if (allGranted) cb.granted?.invoke() else cb.denied?.invoke()
    }
}
