package com.bralevex.library.baselibrary.cache

/**
 * The common app config the server hands out (v1/config).
 */
class CommonConfig {
    /**
     * Every field stays null in the empty config returned before the server's one is stored.
     */
    var supportPhone: String? = null
    var inviteUrl: String? = null
    var helpCenterUrl: String? = null
    var brandName: String? = null
    var completeInfo: String? = null
}
