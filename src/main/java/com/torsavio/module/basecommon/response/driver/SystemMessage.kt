package com.torsavio.module.basecommon.response.driver

/** One system message of LxApi's message list; appCode and skipId say where a tap leads. */
class SystemMessage(
    var msgId: String? = null,
    var msgTitle: String? = null,
    var msgContent: String? = null,
    var msgDate: Long? = null,
    var isRead: Boolean = false,
    var appCode: Int? = null,
    var skipId: String? = null
) : CommonMessage()
