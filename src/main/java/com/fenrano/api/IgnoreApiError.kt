/*
 * Takes an API exception and does nothing with it; the activity detail request uses it.
 */
package com.fenrano.api

import com.bralevex.library.http.entity.VenusApiException

internal object IgnoreApiError : (VenusApiException) -> Unit {
    override fun invoke(error: VenusApiException) = Unit
}
