/*
 * Takes an HTTP error and does nothing with it; the activity detail request uses it.
 */
package com.fenrano.api

import com.bralevex.library.http.entity.VenusHttpError

internal object IgnoreHttpError : (VenusHttpError) -> Unit {
    override fun invoke(error: VenusHttpError) = Unit
}
