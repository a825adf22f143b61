/*
 * Supplies the arrive-at-destination step: a bottom bar from its localized hint with the flag set
 * to true, and a page on the map fragment carrying the order detail.
 */
package com.dorrenor.ordermodule.presenter.operate

import android.content.Context
import com.torsavio.module.basecommon.response.order.OrderDetail
import com.dorrenor.ordermodule.R
import com.dorrenor.ordermodule.fragments.OrderBDMapFragment

class ArriveDestinationOperate(ctx: Context) : BaseOperate(ctx) {
    override fun buildHint(): BottomBar {
        val hint = mCtx.getString(R.string.str_arrive_destination)
        // This is the only step bar built with true; the other three steps pass false.
        return BottomBar(hint, true)
    }

    override fun createPage(orderDetail: OrderDetail): OperateResult {
        val pageInfo = PageResult(OrderBDMapFragment.TAG, orderDetail)
        return OperateResult(pageInfo)
    }
}
