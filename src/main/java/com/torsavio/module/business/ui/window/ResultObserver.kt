/*
 * Handles a view-model result by bringing the app's task forward and, when the result carries a
 * message, showing it as an error toast; a null result only brings the app forward.
 */
package com.torsavio.module.business.ui.window

import android.content.Context
import androidx.lifecycle.Observer
import com.torsavio.module.business.model.entity.ResultEntity
import com.dorrenor.widget.toast.ToastHelper

internal class ResultObserver(val context: Context): Observer<ResultEntity> {
    override fun onChanged(result: ResultEntity?) {
        FloatWindowManager.bringToFront(context)
        result?.let {
            it.msg?.let { msg -> ToastHelper.showError(context, msg) }
        }
    }
}
