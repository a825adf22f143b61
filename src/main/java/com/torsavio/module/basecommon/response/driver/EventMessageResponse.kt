package com.torsavio.module.basecommon.response.driver

/** One page of event messages (v1/message/activity/getList). */
class EventMessageResponse(var list: List<EventMessage>? = null, var pageNum: Int? = null, var pages: Int? = null)
