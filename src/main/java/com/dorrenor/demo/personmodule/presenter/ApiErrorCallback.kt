/*
 * Shared API-error handler passed as a function value; it shows the exception's message as an
 * error toast.
 */
package com.dorrenor.demo.personmodule.presenter

import com.dorrenor.widget.toast.ToastHelper
import com.bralevex.library.http.entity.VenusApiException

internal object ApiErrorCallback : (VenusApiException) -> Unit {
    override fun invoke(it: VenusApiException) {
        ToastHelper.showError(it.msg)
    }
}
