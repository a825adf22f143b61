package com.torsavio.module.basecommon.response.driver

/** The home page's messages (v1/message/index/getList): the latest system and event messages. */
class HomePageMessageResponse(var systemList: List<SystemMessage>? = null, var eventList: List<EventMessage>? = null)
