/*
 * Discards any HTTP error passed in; loadBillConfig uses it as onHttpError.
 */
package com.dorrenor.demo.personmodule.presenter

import com.bralevex.library.http.entity.VenusHttpError

internal object BillHttpErrorIgnorer: (VenusHttpError) -> Unit {
    override fun invoke(e: VenusHttpError) {

    }
}
