package com.torsavio.module.business.ui.window

import android.content.Context

/**
 * The floating work button while the app is in the background: show starts WindowSuspendService,
 * which adds FloatWindowManager's window; hide stops it, which removes the window.
 */
object FloatWindowHelper {
    /**
     * Needs only a context; the service, not this object, owns the window.
     */
    fun show(context: Context) = FloatWindowManager.startService(context)

    fun hide(context: Context) = FloatWindowManager.stopService(context)
}
