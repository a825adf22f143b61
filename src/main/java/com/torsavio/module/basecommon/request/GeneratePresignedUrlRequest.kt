package com.torsavio.module.basecommon.request

/** A request body of LxApi; its fields come with the screens that read them. */
class GeneratePresignedUrlRequest
