/*
 * Takes an API exception and does nothing with it; the mark-all-read request uses it.
 */
package com.fenrano.api

import com.bralevex.library.http.entity.VenusApiException

internal object IgnoreUpdateApiError : (VenusApiException) -> Unit {
    override fun invoke(error: VenusApiException) = Unit
}
