package com.fenrano.api

import com.torsavio.module.basecommon.config.ConfigHelper

/** What the app does when it comes back to the front: the server's config is loaded again (ConfigHelper's own rules decide whether it runs). */
object FrontSwitchHandler {
    fun onFront() {
        // Runs on every return to the front. This method does no throttling.
        ConfigHelper.loadConfig()
    }
}
