package com.torsavio.module.business.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.module.basecommon.response.driver.QueryToolsResponse
import com.torsavio.module.business.R

/** The home screen's tools grid: one cell a tool, named by its app code. */
class HomePageToolsAdapter : BaseQuickAdapter<QueryToolsResponse, BaseViewHolder>(R.layout.item_home_tool) {

    override fun convert(helper: BaseViewHolder, data: QueryToolsResponse) {
        // The raw app code is shown as the tool's name; no display label is looked up.
        helper.itemView.findViewById<TextView>(R.id.tv_tool_name).text = data.appCode
    }
}
