package com.bralevex.library.appeal.list.bean

/** A response body of LxApi; its fields come with the screens that read them. */
class PunishOrderBean
