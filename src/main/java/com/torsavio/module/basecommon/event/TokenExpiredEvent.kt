package com.torsavio.module.basecommon.event

/** The session-end event is posted as AuthStatusEvent; EventsHandler receives it under this name. */
typealias TokenExpiredEvent = AuthStatusEvent

/**
 * message reads msg, so both names give the same nullable text.
 */
val AuthStatusEvent.message: String?
    get() = msg
