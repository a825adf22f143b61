package com.dorrenor.demo.personmodule.presenter

import com.bralevex.library.http.entity.VenusHttpError

/**
 * //todo 这里应当加入提示
 */
internal object WalletHomeHttpErrorIgnorer : (VenusHttpError) -> Unit {
    /**
     * Drops HTTP errors from the account load without any prompt.
     */
    override fun invoke(it: VenusHttpError) {

    }
}
