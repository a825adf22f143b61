/*
 * Records the driver's protocol agreement on the server, then lets the secure-protocol activity
 * continue.
 */
package com.fenrano.api

import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.request.DriverProtocolSaveRequest
import com.torsavio.module.basecommon.response.driver.DriverProtocolResponse
import com.torsavio.module.business.ui.activity.SecureProtocolActivity
import com.dorrenor.widget.toast.ToastHelper
import com.bralevex.library.baselibrary.http.exec

class ProtocolRepository(val api: LxApi) {


    /**
     * A null response sends null type and version; the status field is always sent as 1.
     */
    fun signProtocol(activity: SecureProtocolActivity,response: DriverProtocolResponse?) {
        // All three callbacks given to exec end in agreeAndStart, so the activity continues on
        // every path; the last two first show it.msg.
        api.saveProtocolStatus(
            DriverProtocolSaveRequest(
                response?.protocolType,
                response?.protocolVersion,
                1
            )
        ).exec(
            activity,
            true,
            {
                activity.agreeAndStart()
            },
            {
                ToastHelper.showError(it.msg)
                activity.agreeAndStart()
            },
            {
                ToastHelper.showError(it.msg)
                activity.agreeAndStart()
            }
        )
    }

}
