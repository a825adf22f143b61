package com.torsavio.module.basecommon.service

import android.app.IntentService
import android.content.Intent
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.baselibrary.cache.CommonConfig
import com.bralevex.library.baselibrary.http.exec
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.response.driver.AppConfigResponse
import org.koin.android.ext.android.inject

/**
 * Fetches the server's common app config (v1/config) and stores it in CommonCacheModel; a failed
 * request keeps the config stored before.
 */
class GetCommonConfigIntentService : IntentService("GetCommonConfigIntentService") {
    private val lxApi: LxApi by inject()

    override fun onHandleIntent(intent: Intent?) {
        // Runs on the IntentService's worker thread; only success writes, the other callbacks do
        // nothing, so the stored config stays.
        exec(lxApi.getAppConfig(), null, { saveAppConfig(it) }, {}, {})
    }

    companion object {
        @JvmStatic
        fun loadConfig() {
            val context = BaseApplication.appContext
            // From Android 8, startService while the app is in the background throws
            // IllegalStateException, so call this while in the foreground.
            context.startService(Intent(context, GetCommonConfigIntentService::class.java))
        }

        @JvmStatic
        fun saveAppConfig(response: AppConfigResponse?) {
            // A null response stores nothing, keeping the old config.
            response ?: return
            // A new CommonConfig replaces the whole stored one: a field missing from the response
            // becomes null, not the old value.
            CommonCacheModel.getInstance().commonConfig = CommonConfig().apply {
                supportPhone = response.supportPhone
                inviteUrl = response.inviteUrl
                helpCenterUrl = response.helpCenterUrl
                brandName = response.brandName
                completeInfo = response.completeInfo
            }
        }
    }
}
