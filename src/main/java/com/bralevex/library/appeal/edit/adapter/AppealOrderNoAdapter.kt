package com.bralevex.library.appeal.edit.adapter

import android.widget.TextView
import androidx.annotation.ColorRes
import com.bralevex.library.appeal.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** The order numbers of an appeal, one a row in [textColor]; [detail]: the read-only detail's list. */
class AppealOrderNoAdapter(val detail: Boolean, @ColorRes private val textColor: Int) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_appeal_order_no) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.order_no, item)
        // Resolved on every bind against the row's context; textColor must be a colour resource,
        // and Context.getColor needs API 23.
        helper.getView<TextView>(R.id.order_no).setTextColor(helper.itemView.context.getColor(textColor))
    }
}
