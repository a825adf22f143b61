// Stand-in for the Umeng analytics SDK wrapper: Umeng is not served by any registry here, and
// analytics is a service that is not rebuilt. It keeps the calls' shape and logs each event
// locally; nothing is sent anywhere.
package com.bralevex.library.baselibrary.utils

import android.content.Context
import androidx.annotation.StringRes
import com.bralevex.library.log.LogUtil

object UmengUtil {
    private var context: Context? = null

    fun init(context: Context, isDebug: Boolean, appKey: String, channel: String) {
        this.context = context.applicationContext
        LogUtil.i("UmengUtil", "analytics stand-in, key=$appKey channel=$channel debug=$isDebug")
    }

    /** The event id is the string resource's text. */
    fun stat(@StringRes eventId: Int) {
        val ctx = context ?: return
        LogUtil.i("UmengUtil", "event ${ctx.getString(eventId)}")
    }
}
