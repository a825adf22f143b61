package com.torsavio.module.basecommon.response.driver

/** The common app config (v1/config): support phone, invite and help pages, brand name, the page for completing driver info. */
class AppConfigResponse {
    /**
     * Each field is null when the response leaves it out.
     */
    var supportPhone: String? = null
    var inviteUrl: String? = null
    var helpCenterUrl: String? = null
    var brandName: String? = null
    var completeInfo: String? = null
}
