package com.dorrenor.demo.personmodule.presenter

import com.bralevex.library.http.entity.VenusApiException
import com.dorrenor.widget.toast.ToastHelper

internal object WalletHomeApiErrorToast : (VenusApiException) -> Unit {
    /**
     * Shows the server's message when it refuses the account load.
     */
    override fun invoke(it: VenusApiException) {
        ToastHelper.showError(it.msg)
    }
}
