// A plain stand-in for the app's TTS engine (a vendor speech SDK that can't be had here): it
// speaks nothing; each text it is asked to speak is written to the log, except for a scene that
// a barrier holds back.
package com.bralevex.library.tts

import android.content.Context
import android.util.Log
import com.bralevex.library.tts.config.Scene
import com.bralevex.library.tts.config.TtsConfig

object SpeechManager {
    private val barriers = HashSet<Scene>()

    fun init(context: Context, config: TtsConfig, onInitError: () -> Unit) {
        Log.i("SpeechManager", "TTS stand-in started for ${context.packageName}")
    }

    @JvmOverloads
    fun speak(text: String?, scene: Scene, priority: Int = 0) {
        if (text.isNullOrEmpty() || scene in barriers) return
        Log.i("SpeechManager", "[$scene/$priority] $text")
    }

    fun setBarrierForScene(scene: Scene) {
        barriers.add(scene)
    }

    fun clearBarrierForScene(scene: Scene) {
        barriers.remove(scene)
    }

    fun stop() {}

    fun release() {
        barriers.clear()
    }
}
