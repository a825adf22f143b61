package com.torsavio.module.basecommon.response.driver

/** One page of system messages (v1/message/list). */
class MessageListResponse(var list: List<SystemMessage>? = null, var pageNum: Int? = null, var pages: Int? = null)
