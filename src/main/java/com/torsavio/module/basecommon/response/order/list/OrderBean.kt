package com.torsavio.module.basecommon.response.order.list

/** One page of the driver's trips (v1/orders, v1/rewardActivity/getOrderList). */
class OrderBean(var list: List<OrderItemBean>? = null, var pageNum: Int? = null, var pageSize: Int? = null)
