package com.torsavio.module.business.webview.dto

class ConfigDTO {
    /**
     * Null until set. It is not checked as a colour here.
     */
    var primaryColor: String? = null
}
