package com.torsavio.module.basecommon.request

/** The event message to delete (v1/message/delete). */
class MessageNoRequest(var messageNo: String? = null)
