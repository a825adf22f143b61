/*
 * Carries either a page result wrapping an order detail or an error. Each constructor sets exactly
 * one of the two fields to non-null, and resultType tells a reader which one it is.
 */
package com.dorrenor.ordermodule.presenter.operate

import com.torsavio.module.basecommon.response.order.OrderDetail

class OperateResult {
    val resultType: Int
    val success: PageResult<OrderDetail>?
    val error: ErrorInfo?

    constructor(success: PageResult<OrderDetail>) {
        resultType = SUCCESS_TYPE
        this.success = success
        this.error = null
    }

    constructor(error: ErrorInfo) {
        resultType = ERROR_TYPE
        this.success = null
        this.error = error
    }

    companion object {
        const val SUCCESS_TYPE = 1
        const val ERROR_TYPE = 0
    }
}
