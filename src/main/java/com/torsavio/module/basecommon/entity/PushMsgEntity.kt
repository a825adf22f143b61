package com.torsavio.module.basecommon.entity

/** A message the server pushed (EventBus event): its type (negative) and its JSON body. */
class PushMsgEntity(var type: Int, var body: String)
