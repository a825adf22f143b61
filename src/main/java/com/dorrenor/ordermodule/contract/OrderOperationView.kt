package com.dorrenor.ordermodule.contract

/** What the order flow's presenter tells the order screen besides its steps. */
interface OrderOperationView {
    /** A step failed with msg (a default when empty); reload: load the order again. */
    fun showMessage(msg: String?, reload: Boolean)

    /** The order could not be loaded: retry, or leave it. */
    fun showReloadDialog(orderId: String?, msg: String?)
}
