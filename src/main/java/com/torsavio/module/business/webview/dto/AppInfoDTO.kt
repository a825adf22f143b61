package com.torsavio.module.business.webview.dto

/**
 * A plain holder. Every field starts null except appBuild, which starts at 0.
 */
class AppInfoDTO {
    var appId: String? = null
    var brandNo: String? = null
    var appName: String? = null
    var appBuild: Int = 0
    var appVersion: String? = null
    var phoneType: String? = null
    var deviceId: String? = null
    var phoneRelease: String? = null
    var phoneBrand: String? = null
    var phoneModel: String? = null
    var uid: String? = null
    var token: String? = null
}
