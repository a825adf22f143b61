/*
 * Discards any HTTP error; PersonalCenterPresenter.loadAuditResult passes it as its handler.
 */
package com.dorrenor.demo.personmodule.presenter

import com.bralevex.library.http.entity.VenusHttpError

internal object PersonalCenterHttpErrorIgnorer: (VenusHttpError) -> Unit {
    override fun invoke(error: VenusHttpError) {

    }
}
