package com.fenrano.api

/**
 * Where a message or a home tool leads: each type is its code (a system message's appCode) and its
 * name (a tool's appCode). 106 (order numbers in the text) and 107 (the activity list, the fallback
 * of an activity detail) are the codes the message screens name; the others follow in the app's
 * own numbering.
 */
object MessageType {
    val WEB_LINK = 101 to "WEB_LINK"
    val WITHDRAW = 102 to "WITHDRAW"
    val WALLET = 103 to "WALLET"
    val WALLET_DETAIL = 104 to "WALLET_DETAIL"
    val SELF_TEST = 105 to "SELF_TEST"
    val ORDER = 106 to "ORDER"
    val ACTIVITY_LIST = 107 to "ACTIVITY_LIST"
    val BANK_ACCOUNT = 108 to "BANK_ACCOUNT"
    val USER_INFO = 109 to "USER_INFO"
    val ACTIVITY_DETAIL = 110 to "ACTIVITY_DETAIL"
    val REPORT = 111 to "REPORT"
    val INTEGRAL = 112 to "INTEGRAL"
    val APPEAL = 113 to "APPEAL"
    val NEW_QUERY = 114 to "NEW_QUERY"

    val all = listOf(WEB_LINK, WITHDRAW, WALLET, WALLET_DETAIL, SELF_TEST, ORDER, ACTIVITY_LIST, BANK_ACCOUNT,
        USER_INFO, ACTIVITY_DETAIL, REPORT, INTEGRAL, APPEAL, NEW_QUERY)
}

/** A type's name to its code; an unknown or null name gives null (no navigation). */
object MessageTypeParser {
    fun toTypeCode(typeName: String?): Int? = MessageType.all.firstOrNull { it.second == typeName }?.first
}
