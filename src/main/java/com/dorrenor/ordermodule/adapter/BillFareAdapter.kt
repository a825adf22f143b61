package com.dorrenor.ordermodule.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrenor.ordermodule.R
import com.torsavio.module.basecommon.response.order.BillFare
import com.bralevex.library.util.base.ConvertHelper

/** A bill's rows: a fare with its price in yuan, or a grey sub-line under it (type 1); tipColor colours the price. */
class BillFareAdapter(data: MutableList<BillFare>) : BaseQuickAdapter<BillFare, BaseViewHolder>(R.layout.item_bill_fare, data) {
    override fun convert(helper: BaseViewHolder, item: BillFare) {
        val context = helper.itemView.context
        val textColor = ContextCompat.getColor(context, if (item.type == 1) R.color.color_bill_sub_text else R.color.color_bill_text)
        helper.setText(R.id.tv_fare_title, item.title ?: "")
        helper.setText(R.id.tv_fare_price, item.price?.let { ConvertHelper.formatMoney(it) + "元" } ?: "")
        helper.getView<TextView>(R.id.tv_fare_title).setTextColor(textColor)
        helper.getView<TextView>(R.id.tv_fare_price).setTextColor(item.tipColor?.let { ContextCompat.getColor(context, it) } ?: textColor)
    }
}
