package com.fenrano.api

import android.app.Activity
import android.os.Bundle
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.torsavio.module.basecommon.entity.MessageEntity

/** A pushed message the user opened from its notification: its detail page is shown. */
object PushMessageHandler {

    fun handle(message: MessageEntity, activity: Activity) {
        val messageNo = message.messageNo ?: return
        val bundle = Bundle()
        // The web container reads the message number under "messageNo" and loads its detail.
        bundle.putString("messageNo", messageNo)
        JumpUtil.gotoPath("/app/webview", context = activity, bundle = bundle)
    }
}
