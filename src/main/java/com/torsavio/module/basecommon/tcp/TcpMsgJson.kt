package com.torsavio.module.basecommon.tcp

/** A TCP message as JSON: kept in the failed-message cache, and one line of the connection. */
data class TcpMsgJson(val id: Long?, val confirm: Boolean, val type: Int, val body: String, val time: Long)
