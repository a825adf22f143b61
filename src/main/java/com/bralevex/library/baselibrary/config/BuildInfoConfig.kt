/*
 * Defines key names for the TTS SDK settings, each string being the same as its constant's name.
 */
package com.bralevex.library.baselibrary.config

object BuildInfoConfig {

    object SDK {
        const val TTS_APP_ID = "TTS_APP_ID"
        const val TTS_APP_KEY = "TTS_APP_KEY"
        const val TTS_APP_SECRET = "TTS_APP_SECRET"
        const val TTS_SN = "TTS_SN"
    }
}
