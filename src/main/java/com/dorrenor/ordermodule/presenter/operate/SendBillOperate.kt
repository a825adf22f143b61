/*
 * Supplies the send-bill step: a bottom bar from its localized hint with the flag false, and a
 * page on the bill fragment carrying the order detail.
 */
package com.dorrenor.ordermodule.presenter.operate

import android.content.Context
import com.torsavio.module.basecommon.response.order.OrderDetail
import com.dorrenor.ordermodule.R
import com.dorrenor.ordermodule.fragments.OrderSendBillFragment

class SendBillOperate(ctx: Context) : BaseOperate(ctx) {
    override fun buildHint(): BottomBar {
        val hint = mCtx.getString(R.string.str_send_bill)
        return BottomBar(hint, false)
    }

    override fun createPage(orderDetail: OrderDetail): OperateResult {
        // This is the only step that targets OrderSendBillFragment rather than the map fragment.
        val pageInfo = PageResult(OrderSendBillFragment.TAG, orderDetail)
        return OperateResult(pageInfo)
    }
}
