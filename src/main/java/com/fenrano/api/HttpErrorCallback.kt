/*
 * Shows an HTTP error on the system message fragment, using a fixed fallback text when the error
 * has no message, and passes isRefresh through.
 */
package com.fenrano.api

import com.torsavio.module.business.ui.fragments.SystemMsgFragment
import com.bralevex.library.http.entity.VenusHttpError

class HttpErrorCallback(
    private val fragment: SystemMsgFragment,
    private val isRefresh: Boolean
) : (VenusHttpError) -> Unit {
    override fun invoke(error: VenusHttpError) {
        fragment.showError(error.msg ?: "暂无数据", isRefresh)
    }
}
