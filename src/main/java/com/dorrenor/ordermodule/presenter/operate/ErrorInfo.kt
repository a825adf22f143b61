package com.dorrenor.ordermodule.presenter.operate

/** An order that can't go on: the message told to the driver, and whether it may be closed. */
data class ErrorInfo(val msg: String, val dismissable: Boolean)
