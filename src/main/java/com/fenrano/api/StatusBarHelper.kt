package com.fenrano.api

import android.app.Activity

/** Colours of the status and navigation bars. */
object StatusBarHelper {
    @JvmStatic
    fun setBarColors(activity: Activity, statusColor: Int, navColor: Int) {
        activity.window.statusBarColor = statusColor
        activity.window.navigationBarColor = navColor
    }
}
