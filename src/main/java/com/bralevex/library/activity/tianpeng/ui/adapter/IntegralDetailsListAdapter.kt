/*
 * Binds each IntegralDetail record to a row of item_integral_details_layout, showing its
 * description, its signed points count and its creation date and time.
 */
package com.bralevex.library.activity.tianpeng.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrano.api.ViewClickBinder
import com.bralevex.library.activity.R
import com.bralevex.library.activity.tianpeng.ui.bean.IntegralDetail

class IntegralDetailsListAdapter :
    BaseQuickAdapter<IntegralDetail, BaseViewHolder>(R.layout.item_integral_details_layout) {

    /**
     * Type 0 gets a "+" and any other type gets a "-": pointsCnt 20 with type 1 shows "-20积分".
     */
    override fun convert(helper: BaseViewHolder, item: IntegralDetail) {
        helper.setText(R.id.title, item.description)
                .setText(R.id.integral_count,
                        "${if(item.type ==0) "+" else "-"}${item.pointsCnt}积分")
                .setText(R.id.time, "${ViewClickBinder.formatDate(item.createdAt)} ${ViewClickBinder.formatTime(item.createdAt)}")
    }
}
