package com.torsavio.module.business.webview.dto

/**
 * The url is fixed at construction and has no setter.
 */
class BridgeNavigationNativeParams(val url: String)
