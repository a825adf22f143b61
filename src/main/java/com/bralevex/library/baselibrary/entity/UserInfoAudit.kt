package com.bralevex.library.baselibrary.entity

/**
 * Result of the driver's document audit (v1/auditResult); also posted on EventBus.
 */
class UserInfoAudit {
    /**
     * Null when the answer carries no status.
     */
    var status: Int? = null
}
