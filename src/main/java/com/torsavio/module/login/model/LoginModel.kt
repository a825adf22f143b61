package com.torsavio.module.login.model

import com.torsavio.module.basecommon.LxApi
import com.bralevex.library.baselibrary.entity.UserInfoAudit
import com.bralevex.library.baselibrary.http.HttpResult
import io.reactivex.Single

/** The login module's server calls on the main API. */
class LoginModel(val api: LxApi) {

    /** The audit of the driver's documents (v1/auditResult). */
    fun getAuditResult(): Single<HttpResult<UserInfoAudit>> = api.getAuditResult()
}
