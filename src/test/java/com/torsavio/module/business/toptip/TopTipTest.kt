package com.torsavio.module.business.toptip

import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.bralevex.library.util.app.ActivityLifecycleManager
import com.fenrano.api.AppConstants
import com.fenrano.api.TipSoundPlayer
import com.torsavio.module.business.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TopTipTest {
    private val app = RuntimeEnvironment.getApplication()
    private val receiver = TopTipReceiver()

    /**
     * Both registrations are on the shared application, so they are undone after each test or they
     * would outlive it.
     */
    @After
    fun tearDown() {
        app.unregisterReceiver(receiver)
        app.unregisterActivityLifecycleCallbacks(ActivityLifecycleManager)
    }

    @Test
    fun theTipSoundReportsLowVolumeAsATipOnTheScreenInFrontAndClearsItWhenRaised() {
        // Registered before the activity is built, so the manager records that activity as the one
        // in front, where the tip is drawn.
        app.registerActivityLifecycleCallbacks(ActivityLifecycleManager)
        app.registerReceiver(receiver, IntentFilter(AppConstants.ActionConstants.MEDIA_VOLUME_CHANGED_ACTION), Context.RECEIVER_NOT_EXPORTED)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // Zero on the music stream is the low-volume case; flags 0 asks for no volume UI.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
        TipSoundPlayer.playSound()
        // The tip is added or removed by pending main-thread work, which runs only when the looper
        // is idled.
        ShadowLooper.idleMainLooper()
        val tip = activity.window.decorView.findViewById<TextView>(R.id.tv_message)
        assertEquals(activity.getString(R.string.overlay_tip_low_volume), tip.text.toString())

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0)
        TipSoundPlayer.playSound()
        ShadowLooper.idleMainLooper()
        // At maximum volume the tip view is removed altogether, not just emptied.
        assertNull(activity.window.decorView.findViewById(R.id.tv_message))
    }
}
