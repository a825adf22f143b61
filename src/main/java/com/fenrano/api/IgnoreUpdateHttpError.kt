/*
 * Takes an HTTP error and does nothing with it; the mark-all-read request uses it.
 */
package com.fenrano.api

import com.bralevex.library.http.entity.VenusHttpError

internal object IgnoreUpdateHttpError : (VenusHttpError) -> Unit {
    override fun invoke(error: VenusHttpError) = Unit
}
