package com.bralevex.library.activity.ui.list.adapter

import android.content.Context
import com.bralevex.library.activity.R
import com.bralevex.library.activity.view.item.bean.ActivityItemBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** Reward activity rows: title, time and, when [showDescribe], the description lines. */
class ActivityListAdapter(val context: Context, private val showDescribe: Boolean, data: List<ActivityItemBean>?) :
    BaseQuickAdapter<ActivityItemBean, BaseViewHolder>(R.layout.item_activity_list, data) {

    override fun convert(helper: BaseViewHolder, item: ActivityItemBean) {
        helper.setText(R.id.tv_activity_title, item.title)
        helper.setText(R.id.tv_activity_time, item.activityTime)
        // Always set, to null when hidden or absent, so a recycled row keeps no old description;
        // each describe entry gets its own line.
        helper.setText(R.id.tv_activity_describe, if (showDescribe) item.describe?.joinToString("\n") else null)
    }
}
