package com.torsavio.module.basecommon.request

/** A request body of LxApi: the push client id of this phone. */
class UpdateDriverClientRequest(val clientId: String)
