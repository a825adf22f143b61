package com.torsavio.module.business.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.module.basecommon.response.driver.EventMessage
import com.torsavio.module.business.R

/** Event message rows: title and send time. */
class EventMsgAdapter : BaseQuickAdapter<EventMessage, BaseViewHolder>(R.layout.item_event_msg) {
    override fun convert(helper: BaseViewHolder, item: EventMessage) {
        helper.setText(R.id.tv_title, item.title)
        // sendTime is shown as received, unformatted, and a null title or time leaves that view
        // empty.
        helper.setText(R.id.tv_date, item.sendTime)
    }
}
