package com.torsavio.module.business.ui.adapter

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrano.api.dateFormat
import com.torsavio.module.basecommon.response.driver.CommonMessage
import com.torsavio.module.basecommon.response.driver.EventMessage
import com.torsavio.module.basecommon.response.driver.SystemMessage
import com.torsavio.module.business.R

/**
 * The home page's message rows, system and event messages alike: title, text, date, and a delete
 * button that hands the message to the OnMessageActionListener.
 */
class HomeMessageAdapter(data: MutableList<CommonMessage>) :
    BaseQuickAdapter<CommonMessage, BaseViewHolder>(R.layout.item_home_message, data) {

    interface OnMessageActionListener {
        fun onMessageAction(message: CommonMessage, position: Int)
    }

    private var actionListener: OnMessageActionListener? = null

    fun setOnMessageActionListener(listener: OnMessageActionListener) {
        actionListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: CommonMessage) {
        val content = helper.getView<TextView>(R.id.tv_content)
        if (item is SystemMessage) {
            helper.setText(R.id.tv_title, item.msgTitle)
            helper.setText(R.id.tv_date, item.msgDate?.dateFormat())
            content.text = item.msgContent
            // The plain text is set first, so a null msgContent, which createSpan skips, still
            // clears the row's old text.
            createSpan(content, item.msgContent)
        } else if (item is EventMessage) {
            helper.setText(R.id.tv_title, item.title)
            helper.setText(R.id.tv_date, item.sendTime)
            content.text = item.context
        }
        // Set again on every bind, so the click always acts on this row's item.
        helper.getView<TextView>(R.id.tv_delete).setOnClickListener {
            // Read at click time because rows move; -1 (no position, as during a removal) is
            // dropped.
            val position = helper.adapterPosition
            if (position >= 0) actionListener?.onMessageAction(item, position)
        }
    }

    companion object {
        /** Makes the order numbers (15 to 19 digits) in [content] links to the order's detail. */
        fun createSpan(textView: TextView, content: String?) {
            content ?: return
            // Only the order number is used; the second callback value is ignored.
            MessageListAdapter.createSpan(textView, content) { orderNo, _ ->
                ARouter.getInstance().build("/order/detail").withString("ORDER_NO_EXTRA", orderNo).navigation()
            }
        }
    }
}
