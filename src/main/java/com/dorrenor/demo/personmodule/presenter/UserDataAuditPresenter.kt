/*
 * Fetches the audit result for the audit status activity and shows a non-null result there; any
 * HTTP or API failure finishes the activity, so the screen is not left open when the request
 * fails.
 */
package com.dorrenor.demo.personmodule.presenter

import com.torsavio.module.basecommon.LxApi
import com.dorrenor.demo.personmodule.UserDataAuditStatusActivity
import com.bralevex.library.baselibrary.entity.UserInfoAudit
import com.bralevex.library.baselibrary.http.exec

class UserDataAuditPresenter(private val activity: UserDataAuditStatusActivity, val api: LxApi) {

    fun loadAuditResult() {

        api.getAuditResult().exec(activity, true, { result: UserInfoAudit? ->
            result?.also {
                activity.showAuditResult(it)
            }
        }, onHttpError = {
            activity.finish()
        }, onApiError = {
            activity.finish()
        })
    }

}
