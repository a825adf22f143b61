/*
 * Copies the "r_url" and "r_title" string extras of WebViewActivity's launch intent into its
 * routeUrl and routeTitle fields. inject casts its argument, so it must be given a
 * WebViewActivity, and a missing extra leaves its field null.
 */
package com.torsavio.module.business.webview

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WebViewActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val bridge = `object` as WebViewActivity
        bridge.routeUrl = bridge.intent.getStringExtra("r_url")
        bridge.routeTitle = bridge.intent.getStringExtra("r_title")
    }
}
