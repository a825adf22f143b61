// Stand-in for the app's GeTui push wrapper: the GeTui push SDK is not served by any registry
// here, and a push service is not rebuilt. It only keeps whether push is on; no push arrives.
package com.bralevex.library.pushservice

import android.content.Context
import com.bralevex.library.log.LogUtil

object AppPushManager {
    var isPushOn = false
        private set

    fun initializeGeTuiPush(context: Context) {
        isPushOn = true
        LogUtil.i("AppPushManager", "push stand-in on for ${context.packageName}")
    }

    fun turnOffPush(context: Context) {
        isPushOn = false
        LogUtil.i("AppPushManager", "push stand-in off for ${context.packageName}")
    }
}
