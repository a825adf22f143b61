package com.dorrenor.demo.personmodule.presenter

import com.bralevex.library.http.entity.VenusApiException

/**
 * //todo 这里应当加入提示
 */
internal object WalletHomeApiErrorIgnorer : (VenusApiException) -> Unit {
    /**
     * Drops API errors from the account load without any prompt.
     */
    override fun invoke(it: VenusApiException) {

    }
}
