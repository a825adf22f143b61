// Stand-in for the WeChat share library (the WeChat SDK needs the app registered with WeChat and
// the WeChat app on the device): every share answers fail, so the page is told it didn't happen.
package com.bralevex.library.share.api

import android.app.Activity

enum class VenusShareChannel { WX_SESSION, WX_TIMELINE, WX_FAVORITE }

class VenusShareEntity {
    var appId: String? = null
    var channel: VenusShareChannel? = null
    var title: String? = null
    var description: String? = null
    var url: String? = null
    var thumbData: ByteArray? = null
}

object VenusShare {
    class ShareCallback {
        internal var onSuccess: (() -> Unit)? = null
        internal var onFail: ((Int, String?) -> Unit)? = null
        fun success(block: () -> Unit) { onSuccess = block }
        fun fail(block: (Int, String?) -> Unit) { onFail = block }
    }

    fun share(activity: Activity, entity: VenusShareEntity, callback: ShareCallback.() -> Unit) {
        ShareCallback().apply(callback).onFail?.invoke(-1, "WeChat is not available")
    }
}
