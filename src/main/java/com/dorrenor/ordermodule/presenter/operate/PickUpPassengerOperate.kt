/*
 * Supplies the pick-up-passenger step: a bottom bar from its localized hint with the flag false,
 * and a page on the map fragment carrying the order detail.
 */
package com.dorrenor.ordermodule.presenter.operate

import android.content.Context
import com.torsavio.module.basecommon.response.order.OrderDetail
import com.dorrenor.ordermodule.R
import com.dorrenor.ordermodule.fragments.OrderBDMapFragment

class PickUpPassengerOperate(ctx: Context) : BaseOperate(ctx) {
    override fun buildHint(): BottomBar {
        val hint = mCtx.getString(R.string.str_pick_up_passenger)
        return BottomBar(hint, false)
    }

    override fun createPage(orderDetail: OrderDetail): OperateResult {
        // Uses the same map fragment tag as both arrive steps, with the order detail passed as
        // given.
        val pageInfo = PageResult(OrderBDMapFragment.TAG, orderDetail)
        return OperateResult(pageInfo)
    }
}
