package com.bralevex.library.appeal.list.bean

/** A response body of LxApi. */
class PunishOrderBean
