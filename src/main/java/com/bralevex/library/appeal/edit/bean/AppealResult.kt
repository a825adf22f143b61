package com.bralevex.library.appeal.edit.bean

/** A response body of LxApi; its fields come with the screens that read them. */
class AppealResult
