// A plain stand-in for the app's TTS engine (a vendor speech SDK that can't be had here): the
// engine's account settings, kept as given.
package com.bralevex.library.tts.config

class TtsConfig(
    val appId: String?,
    val appKey: String?,
    val appSecret: String?,
    val sn: String?,
    val debug: Boolean
)
