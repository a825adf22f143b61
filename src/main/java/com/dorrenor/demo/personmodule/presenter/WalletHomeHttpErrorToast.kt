package com.dorrenor.demo.personmodule.presenter

import com.bralevex.library.http.entity.VenusHttpError
import com.dorrenor.widget.toast.ToastHelper

internal object WalletHomeHttpErrorToast : (VenusHttpError) -> Unit {
    /**
     * Shows the message of a failed account load.
     */
    override fun invoke(it: VenusHttpError) {
        ToastHelper.showError(it.msg)
    }
}
