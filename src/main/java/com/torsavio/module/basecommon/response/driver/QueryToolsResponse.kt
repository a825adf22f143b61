package com.torsavio.module.basecommon.response.driver

/** A response body of LxApi; its fields come with the screens that read them. */
class QueryToolsResponse(var appCode: String? = null, var skipId: String? = null)
