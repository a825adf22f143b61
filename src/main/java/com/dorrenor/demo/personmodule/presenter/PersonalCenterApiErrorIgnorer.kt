/*
 * Discards any API exception; PersonalCenterPresenter.loadAuditResult passes it as its handler.
 */
package com.dorrenor.demo.personmodule.presenter

import com.bralevex.library.http.entity.VenusApiException

internal object PersonalCenterApiErrorIgnorer : (VenusApiException) -> Unit {
    override fun invoke(error: VenusApiException) {

    }
}
