package com.bralevex.library.baselibrary.base

import com.fenrano.api.StatusBarHelper
import com.fenrano.api.StatusBarUtil

/**
 * A bar screen drawn under a transparent status bar when isGradientStatusBar (the default): the
 * title bar's colour runs up behind the status bar.
 */
abstract class BaseFullScreenActivity : BaseBarActivity() {

    open fun isGradientStatusBar(): Boolean = true

    override fun setBars() {
        // A non-gradient screen keeps the plain bars.
        if (!isGradientStatusBar()) return super.setBars()
        StatusBarHelper.setBarColors(this, statusBarColor(), navigationBarColor())
        StatusBarUtil.instance.setStatusBarMode(this, isBarDarkMode(), true)
        // Pads the bar by the status bar's height so its content sits below the icons while its
        // colour fills behind them.
        mToolbar?.let { it.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0) }
    }
}
