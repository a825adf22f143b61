package com.fenrano.api

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View

/** Status bar look and size. */
class StatusBarUtil {
    companion object {
        val instance = StatusBarUtil()

        /** Height of the status bar in pixels; 0 when the system names none. */
        @JvmStatic
        fun getStatusBarHeight(context: Context): Int {
            val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        }
    }

    /**
     * [darkBar]: the bar behind the status bar is dark, so its icons are light (else dark).
     * [translucent]: the screen is laid out under a transparent status bar.
     */
    @Suppress("DEPRECATION")
    fun setStatusBarMode(activity: Activity, darkBar: Boolean, translucent: Boolean) {
        val decor = activity.window.decorView
        var flags = decor.systemUiVisibility
        flags = if (darkBar) flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        else flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        if (translucent) {
            flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            activity.window.statusBarColor = Color.TRANSPARENT
        }
        decor.systemUiVisibility = flags
    }
}
