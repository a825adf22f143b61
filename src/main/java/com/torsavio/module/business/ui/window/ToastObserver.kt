/*
 * Brings the app's task forward and shows each incoming message as an error toast, passing a null
 * message through unchanged.
 */
package com.torsavio.module.business.ui.window

import android.content.Context
import androidx.lifecycle.Observer
import com.dorrenor.widget.toast.ToastHelper

internal class ToastObserver(val context: Context): Observer<String> {
    override fun onChanged(message: String?) {
        FloatWindowManager.bringToFront(context)
        ToastHelper.showError(context, message)
    }
}
