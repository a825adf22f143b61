/*
 * Lets the quick adapter diff home message lists: items match when sortTime is equal, and their
 * contents match when the id taken for each message type is equal.
 */
package com.torsavio.module.business.ui.adapter.diffutil

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import com.torsavio.module.basecommon.response.driver.CommonMessage
import com.torsavio.module.basecommon.response.driver.EventMessage
import com.torsavio.module.basecommon.response.driver.SystemMessage

class HomeMessageDiffCallback(newList: List<CommonMessage>?) :
    BaseQuickDiffCallback<CommonMessage>(newList) {

    override fun areItemsTheSame(oldItem: CommonMessage, newItem: CommonMessage): Boolean {
        return oldItem.sortTime == newItem.sortTime
    }

    override fun areContentsTheSame(oldItem: CommonMessage, newItem: CommonMessage): Boolean {
        return extractMessageId(oldItem) == extractMessageId(newItem)
    }

    private fun extractMessageId(
        message: CommonMessage
    ): String? {
        // SystemMessage gives msgId and EventMessage gives messageNo; any other type gives null,
        // so two such items always count as having the same content.
        return when (message) {
            is SystemMessage -> message.msgId
            is EventMessage -> message.messageNo
            else -> null
        }
    }
}
