/*
 * String key constants. BRAND_NO has one key per environment, using the same nine names as the ENV
 * cases that EnvConfig.changeEnv handles. SDK holds key names for third-party SDK settings.
 */
package com.torsavio.module.basecommon.config

object Property {
    object BRAND_NO {
        const val MOCK = "BRAND_NO_MOCK"
        const val DEV = "BRAND_NO_DEV"
        const val DEBUG = "BRAND_NO_DEBUG"
        const val TEST1 = "BRAND_NO_TEST1"
        const val TEST2 = "BRAND_NO_TEST2"
        const val PRE_PROXY = "BRAND_NO_PRE_PROXY"
        const val PRO_PROXY = "BRAND_NO_PRO_PROXY"
        const val PRE = "BRAND_NO_PRE"
        const val PRO = "BRAND_NO_PRO"
    }

    /**
     * Several constant names differ from their strings, such as UM_APPKEY for "UMENG_APPKEY" and
     * GETUI_APPID for "PUSH_APPID", so search by the string when tracing a key.
     */
    object SDK {
        const val DDMAP_AUTHINFO = "DDMAP_AUTHINFO"
        const val UM_APPKEY = "UMENG_APPKEY"
        const val CHANNEL = "CHANNEL"
        const val WECHAT_APPSECRET = "WECHAT_APPSECRET"
        const val WECHAT_APP_ID = "WX_APP_ID"
        const val TTS_APP_KEY = "TTS_APP_KEY"
        const val TTS_APP_ID = "TTS_APP_ID"
        const val TTS_APP_SECRET = "TTS_APP_SECRET"
        const val TTS_SN = "TTS_SN"
        const val INTENT_FILTER_SCHEME2 = "INTENT_FILTER_SCHEME2"
        const val INTENT_FILTER_SCHEME2_HOST = "INTENT_FILTER_SCHEME2_HOST"
        const val GETUI_APPID = "PUSH_APPID"
        const val GETUI_APP_KEY = "PUSH_APPKEY"
        const val GETUI_APP_SECRET = "PUSH_APPSECRET"
        const val AMAP_KEY = "AMAP_KEY"
    }
}
