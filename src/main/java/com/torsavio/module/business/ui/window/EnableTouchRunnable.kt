/*
 * Re-enables the floating window's layout after a tap has disabled it.
 */
package com.torsavio.module.business.ui.window

internal object EnableTouchRunnable: Runnable {
    override fun run() { FloatWindowManager.windowLayout?.isEnabled = true }
}
