/*
 * Shared HTTP-error handler passed as a function value; it shows the error's message as an error
 * toast.
 */
package com.dorrenor.demo.personmodule.presenter

import com.dorrenor.widget.toast.ToastHelper
import com.bralevex.library.http.entity.VenusHttpError

internal object ToastErrorCallback : (VenusHttpError) -> Unit {
    override fun invoke(it: VenusHttpError) {
        ToastHelper.showError(it.msg)
    }
}
