package com.torsavio.module.basecommon.event

/** The driver's session has ended; showDialog: tell the driver why (msg) first. */
class AuthStatusEvent(val showDialog: Boolean, val msg: String? = null)
