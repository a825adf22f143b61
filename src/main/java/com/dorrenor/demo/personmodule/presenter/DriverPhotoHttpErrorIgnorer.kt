/*
 * Discards any HTTP error; loadDriverPhoto passes it as its HTTP error handler.
 */
package com.dorrenor.demo.personmodule.presenter

import com.bralevex.library.http.entity.VenusHttpError

internal object DriverPhotoHttpErrorIgnorer : (VenusHttpError) -> Unit {
    override fun invoke(error: VenusHttpError) {

    }
}
