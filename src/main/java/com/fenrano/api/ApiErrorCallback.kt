/*
 * Shows an API exception on the system message fragment, using a fixed fallback text when the
 * exception has no message, and passes isRefresh through.
 */
package com.fenrano.api

import com.torsavio.module.business.ui.fragments.SystemMsgFragment
import com.bralevex.library.http.entity.VenusApiException

class ApiErrorCallback(
    private val fragment: SystemMsgFragment,
    private val isRefresh: Boolean
) : (VenusApiException) -> Unit {
    override fun invoke(error: VenusApiException) {
        fragment.showError(error.msg ?: "暂无数据", isRefresh)
    }
}
