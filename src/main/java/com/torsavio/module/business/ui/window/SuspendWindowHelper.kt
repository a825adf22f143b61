package com.torsavio.module.business.ui.window

import android.content.Context
import com.torsavio.module.basecommon.LxApi

/** WindowSuspendService's side of the floating window: FloatWindowManager shows and removes it. */
object SuspendWindowHelper {
    /**
     * Called from start() only when the overlay permission is denied. It carries no details.
     */
    interface SuspendWindowListener {
        fun onWindowEvent()
    }

    /** Shows the window; without the overlay permission the listener is told instead. */
    fun start(context: Context, api: LxApi, listener: SuspendWindowListener) =
        FloatWindowManager.show(context, api, object : FloatWindowManager.OnPermissionListener {
            override fun onPermissionDenied() = listener.onWindowEvent()
        })

    /**
     * Removes the window no matter what start() reported.
     */
    fun stop() = FloatWindowManager.removeWindow()
}
