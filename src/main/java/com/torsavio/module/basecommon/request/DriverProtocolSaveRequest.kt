package com.torsavio.module.basecommon.request

/** A request body of LxApi: the protocol (type, version) the driver signed, and the sign status (1 signed). */
class DriverProtocolSaveRequest(val protocolType: Int?, val protocolVersion: String?, val status: Int)
