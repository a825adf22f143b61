/*
 * Refreshes the floating window's status on each emission, whatever the Boolean value is.
 */
package com.torsavio.module.business.ui.window

import androidx.lifecycle.Observer

internal object StatusChangeObserver: Observer<Boolean> {
    override fun onChanged(start: Boolean?) {
        FloatWindowManager.updateStatus()
    }
}
