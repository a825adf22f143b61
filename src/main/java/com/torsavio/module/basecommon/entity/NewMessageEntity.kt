package com.torsavio.module.basecommon.entity

/**
 * Unread-message state behind the red dots: a new pushed message, the push count and the
 * count of unread system messages. Kept by SessionManager in memory and preferences.
 */
class NewMessageEntity {
    private var newMessageType: Boolean = false
    private var pushMessageCount: Int = 0
    var systemMessageCount: Int = 0

    fun setNewMessageType(value: Boolean) {
        newMessageType = value
    }

    fun setPushMessageCount(count: Int) {
        pushMessageCount = count
    }

    /**
     * Any one source is enough: no new push and a push count of 0, but 1 system message, still
     * gives true.
     */
    fun hasNew(): Boolean = newMessageType || pushMessageCount > 0 || systemMessageCount > 0
}
