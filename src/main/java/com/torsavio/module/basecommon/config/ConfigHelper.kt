/*
 * Loads common config through GetCommonConfigIntentService unless the session reports
 * offline-notified; enforce = true loads anyway.
 */
package com.torsavio.module.basecommon.config

import com.fenrano.api.SessionManager
import com.torsavio.module.basecommon.service.GetCommonConfigIntentService

object ConfigHelper {
    fun loadConfig(enforce: Boolean = false) {
        if (enforce || !SessionManager.get().isOfflineNotified()) {
            GetCommonConfigIntentService.loadConfig()
        }
    }
}
