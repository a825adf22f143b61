package com.bralevex.library.order.report.entity

import java.io.Serializable

/** An order as the report pages take it (route extra EXTRA_ORDER_DATA). */
class ReportListItemBean(
    var orderNo: String? = null,
    var orderTime: String? = null,
    var startAddr: String? = null,
    var endAddr: String? = null
) : Serializable
