/*
 * Discards any API exception passed in; loadBillConfig uses it as onApiError.
 */
package com.dorrenor.demo.personmodule.presenter

import com.bralevex.library.http.entity.VenusApiException

internal object BillApiErrorIgnorer: (VenusApiException) -> Unit {
    override fun invoke(e: VenusApiException) {

    }
}
