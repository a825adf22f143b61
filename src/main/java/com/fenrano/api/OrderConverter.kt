package com.fenrano.api

import com.torsavio.module.basecommon.response.order.DriverStatusResponse
import com.torsavio.module.basecommon.response.order.OrderEntity

/** The order of a driver on a trip, from the work status the server reports. */
object OrderConverter {
    fun toOrderEntity(status: DriverStatusResponse): OrderEntity =
        OrderEntity(orderNo = status.orderNo ?: "", orderStatus = status.orderStatus ?: 0)
}
