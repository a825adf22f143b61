/*
 * Binds each string item to the rule text view of one row; the same adapter serves both the rule
 * list and the date list.
 */
package com.bralevex.library.activity.ui.detail.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bralevex.library.activity.R

class ActivityRuleAdapter:BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_activity_rule_layout){

    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.setText(R.id.rule,item)
    }
}
