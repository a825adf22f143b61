package com.torsavio.module.business.model.entity

/** The outcome of a work request that failed: the server's or the HTTP error code, and its message. */
class ResultEntity(val code: Int?, val msg: String?)
