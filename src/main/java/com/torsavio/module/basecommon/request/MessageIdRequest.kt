package com.torsavio.module.basecommon.request

/** The system message to delete from the home page (v1/message/index/pushMsgDelete). */
class MessageIdRequest(var msgId: String? = null)
