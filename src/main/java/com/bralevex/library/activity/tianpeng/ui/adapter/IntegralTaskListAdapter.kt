/*
 * Binds each IntegralTask's name and description to a row; the activity fills the list with
 * setNewData and clears it with null, which shows the empty view.
 */
package com.bralevex.library.activity.tianpeng.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bralevex.library.activity.R
import com.bralevex.library.activity.tianpeng.ui.bean.IntegralTask

class IntegralTaskListAdapter :
    BaseQuickAdapter<IntegralTask, BaseViewHolder>(R.layout.item_integral_task_info_layout) {

    override fun convert(helper: BaseViewHolder, item: IntegralTask) {
        helper.setText(R.id.task_name, item.name)
        helper.setText(R.id.task_description, item.description)
    }
}
