/*
 * Carries a single nullable report number under the JSON key reportNo.
 */
package com.torsavio.module.basecommon.response.order

import com.squareup.moshi.Json
import java.io.Serializable

data class OrderReportResponse(
  @Json(name = "reportNo")
  var reportNo: String? = null
) : Serializable
