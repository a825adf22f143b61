/*
 * Holds relative page paths for the user and privacy agreements, declared var so they can be
 * replaced at runtime.
 */
package com.bralevex.library.baselibrary.constants

object H5UrlConstant {
    /**
     * 用户协议
     */
    var H5_AGREEMENT = "/user-agreement/default/agreement.html"

    /**
     * 隐私协议
     */
    var H5_PRIVACY_AGREEMENT = "/user-agreement/default/privacy-policy.html"
}
