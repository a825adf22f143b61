/*
 * Refreshes the floating window's status on any stop-work emission, ignoring the value.
 */
package com.torsavio.module.business.ui.window

import androidx.lifecycle.Observer

internal object RefreshObserver: Observer<Any?> {
    override fun onChanged(value: Any?) {
        FloatWindowManager.updateStatus()
    }
}
