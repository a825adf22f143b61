package com.bralevex.library.baselibrary.oss.bean

/** STS credentials for OSS and the bucket to put objects in (v1/web/getSts). */
data class StsResponse(
    val accessKeyId: String? = null,
    val accessKeySecret: String? = null,
    val securityToken: String? = null,
    val bucketName: String? = null
)
