/*
 * Handles the broadcasts registered by AppLifecycleMonitor: the system volume change only plays
 * the tip sound, while the GPS and volume actions carry a tip state that is passed to
 * TopTipManager on the most recent alive activity's UI thread.
 */
package com.torsavio.module.business.toptip

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.fenrano.api.TipSoundPlayer
import com.bralevex.library.util.app.ActivityLifecycleManager

class TopTipReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "android.media.VOLUME_CHANGED_ACTION" ->
                TipSoundPlayer.playSound()

            "cn.skio.ldcx.driver.action.gps_signal_changed" -> {
                // Nothing happens when no activity is alive.
                val activity: Activity? = ActivityLifecycleManager.getLastAliveActivity()
                activity?.runOnUiThread {
                    // A missing gps extra defaults to 3, which hides the bar unless the low-volume
                    // tip is shown.
                    val state = intent.getIntExtra("gps", 3)
                    TopTipManager.getInstance().updateTip(activity, state)
                }
            }

            "cn.skio.ldcx.driver.action.media_volume_changed" -> {
                val activity: Activity? = ActivityLifecycleManager.getLastAliveActivity()
                activity?.runOnUiThread {
                    // A missing volume extra defaults to 6, which hides a low-volume bar when no
                    // GPS tip is shown.
                    val state = intent.getIntExtra("volume", 6)
                    TopTipManager.getInstance().updateTip(activity, state)
                }
            }
        }
    }
}
