package com.fenrano.api

import android.app.Activity
import com.torsavio.module.basecommon.response.driver.EventMessage
import com.torsavio.module.business.webview.WebViewActivity

/** Opens an event message's detail page (its HTML, fetched by messageNo) in the web container. */
object EventDetailNavigator {
    fun openMessage(message: EventMessage, activity: Activity) {
        // A message without messageNo opens nothing.
        message.messageNo?.let { WebViewActivity.Launcher.openMessage(activity, it, message.title) }
    }
}

/** The home page's name for the same job. */
object ActivityHelper {
    /**
     * Forwards to EventDetailNavigator.openMessage.
     */
    fun openEventMessage(message: EventMessage, activity: Activity) = EventDetailNavigator.openMessage(message, activity)
}
