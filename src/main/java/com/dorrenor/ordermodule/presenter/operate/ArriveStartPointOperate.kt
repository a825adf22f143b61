/*
 * Supplies the arrive-at-start-point step: a bottom bar from its localized hint with the flag
 * false, and a page on the map fragment carrying the order detail.
 */
package com.dorrenor.ordermodule.presenter.operate

import android.content.Context
import com.torsavio.module.basecommon.response.order.OrderDetail
import com.dorrenor.ordermodule.R
import com.dorrenor.ordermodule.fragments.OrderBDMapFragment

class ArriveStartPointOperate(ctx: Context) : BaseOperate(ctx) {
    override fun buildHint(): BottomBar {
        val hint = mCtx.getString(R.string.str_arrive_start_point)
        return BottomBar(hint, false)
    }

    override fun createPage(orderDetail: OrderDetail): OperateResult {
        // Same map fragment tag as the pickup and destination steps; only SendBillOperate targets
        // another fragment.
        val pageInfo = PageResult(OrderBDMapFragment.TAG, orderDetail)
        return OperateResult(pageInfo)
    }
}
