/*
 * Discards any API exception; loadDriverPhoto passes it as its API error handler.
 */
package com.dorrenor.demo.personmodule.presenter

import com.bralevex.library.http.entity.VenusApiException

internal object DriverPhotoApiErrorIgnorer : (VenusApiException) -> Unit {
    override fun invoke(error: VenusApiException) {

    }
}
