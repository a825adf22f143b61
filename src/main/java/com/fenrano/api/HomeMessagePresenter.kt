package com.fenrano.api

import com.bralevex.library.baselibrary.http.exec
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.request.MessageIdRequest
import com.torsavio.module.basecommon.request.MessageNoRequest
import com.torsavio.module.basecommon.response.driver.CommonMessage
import com.torsavio.module.basecommon.response.driver.EventMessage
import com.torsavio.module.basecommon.response.driver.SystemMessage
import com.torsavio.module.business.ui.fragments.HomePageMsgFragment

/**
 * The home page's messages: loads the latest system and event messages (v1/message/index/getList)
 * as one list, newest first, and deletes one on its action (a system message by msgId, an event
 * message by messageNo).
 */
class HomeMessagePresenter(private val fragment: HomePageMsgFragment, private val api: LxApi) {

    fun loadMessages() {
        exec(api.getHomepageMessageList(), fragment, { response ->
            val messages = mutableListOf<CommonMessage>()
            response?.systemList?.let { messages.addAll(it) }
            response?.eventList?.let { messages.addAll(it) }
            // A message without sortTime counts as 0 and goes last. Equal times keep system
            // messages before event messages.
            messages.sortByDescending { it.sortTime ?: 0L }
            fragment.showMessages(messages)
        }, { fragment.showError(it.msg ?: "暂无数据") }, { fragment.showError(it.msg ?: "暂无数据") })
    }

    fun onMessageAction(message: CommonMessage, position: Int) {
        // Any other message type sends no request.
        val request = when (message) {
            is SystemMessage -> api.deletePushMsg(MessageIdRequest(message.msgId))
            is EventMessage -> api.deleteTcpMsg(MessageNoRequest(message.messageNo))
            else -> return
        }
        // The row is removed only after the server confirms. The position is the one given when
        // the action was taken. Failures are ignored, so the row stays.
        exec(request, fragment, { fragment.removeItem(position) }, IgnoreHttpError, IgnoreApiError)
    }
}
