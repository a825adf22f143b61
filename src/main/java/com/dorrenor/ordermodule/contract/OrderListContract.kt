package com.dorrenor.ordermodule.contract

import com.torsavio.module.basecommon.response.order.list.OrderItemBean

interface OrderListContract {
    /** The trip list as OrderListPresenter drives it: a page replaces (pull) or extends the list. */
    interface OrderListView {
        fun showError(msg: String?, isPull: Boolean)
        fun showEmpty(isPull: Boolean)
        fun refreshOrders(list: List<OrderItemBean>, hasNext: Boolean)
        fun loadMoreOrders(list: List<OrderItemBean>, hasNext: Boolean)
    }
}
