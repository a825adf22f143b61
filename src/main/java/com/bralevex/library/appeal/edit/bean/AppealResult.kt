package com.bralevex.library.appeal.edit.bean

/** A response body of LxApi. */
class AppealResult
