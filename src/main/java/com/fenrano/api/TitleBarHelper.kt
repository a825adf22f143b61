package com.fenrano.api

import android.app.Activity
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/** A screen without a title bar of its own: its status bar shows over the background, icons in the text colour. */
object TitleBarHelper {
    fun applyStyle(activity: Activity, @DrawableRes background: Int, @ColorInt textColor: Int) {
        activity.window.setBackgroundDrawableResource(background)
        StatusBarUtil.instance.setStatusBarMode(activity, textColor == Color.WHITE, true)
    }
}
