package com.fenrano.api

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.ToneGenerator
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.log.LogUtil

/**
 * Plays the short tip tone at the media volume, so the driver hears how loud order and navigation
 * voices will be, and reports the volume as the media-volume broadcast: 7 when it is at or below a
 * third of the maximum (the low-volume tip), else 6.
 */
object TipSoundPlayer {
    private const val TONE_MS = 150
    private var tone: ToneGenerator? = null

    fun playSound() {
        val context = BaseApplication.appContext
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        context.sendBroadcast(Intent(AppConstants.ActionConstants.MEDIA_VOLUME_CHANGED_ACTION).apply {
            setPackage(context.packageName)
            putExtra(AppConstants.ModeConstants.VOLUME, if (volume * 3 <= max) 7 else 6)
        })
        try {
            val player = tone ?: ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME).also { tone = it }
            player.startTone(ToneGenerator.TONE_PROP_BEEP, TONE_MS)
        } catch (e: RuntimeException) {
            // No audio device free for a tone: the tip is only skipped.
            LogUtil.e(e)
        }
    }
}
