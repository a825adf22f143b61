package com.torsavio.module.basecommon.request

/** The stored pictures to get presigned URLs for (v1/web/generatePresignedUrl). */
class GeneratePresignedUrlRequest(var urls: List<String>? = null)
