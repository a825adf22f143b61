package com.dorrenor.ordermodule.presenter.operate

import com.torsavio.module.basecommon.response.order.OrderDetail

/** What an order status leads to: the page that shows the order, or the error that ends it. */
interface Operate {
    /**
     * Callers read success first, then error. With neither set, nothing is shown.
     */
    fun createPage(orderDetail: OrderDetail): OperateResult
}
