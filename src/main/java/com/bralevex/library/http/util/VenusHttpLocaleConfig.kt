/*
 * Holds replaceable message texts, one for each kind of network or parsing failure. Every field is
 * a var, so its text can be changed at runtime.
 */
package com.bralevex.library.http.util

object VenusHttpLocaleConfig {
    var socketTimeoutException: String = "网络连接超时，请检查网络连接，稍后重试"
    var connectException: String = "无法访问网络，请检查网络连接"
    var unknownHostException: String = "网络连接异常，请检查网络连接"
    var httpException: String = "网络异常，请稍候再试"
    var parseException: String = "数据解析异常"
    var sslHandshakeException: String = "证书验证失败"
    var nullPointerException: String = "没有数据"
    var otherException: String = ""
}
