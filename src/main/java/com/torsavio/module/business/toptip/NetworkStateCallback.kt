/*
 * Turns connectivity callbacks into network tips on the most recent alive activity, switching to
 * that activity's UI thread because ConnectivityManager delivers these callbacks off the main
 * thread.
 */
package com.torsavio.module.business.toptip

import android.net.ConnectivityManager
import android.net.Network
import com.bralevex.library.util.app.ActivityLifecycleManager
import com.bralevex.library.util.device.NetworkUtil

class NetworkStateCallback : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        // With no alive activity the event is dropped.
        val activity = ActivityLifecycleManager.getLastAliveActivity()
        activity?.runOnUiThread {
            TopTipManager.getInstance()
                .updateTip(activity, 1)
        }
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        val activity = ActivityLifecycleManager.getLastAliveActivity()
        activity?.runOnUiThread {
            // Losing one network need not leave the device offline, so connectivity is rechecked
            // before choosing state 2 or 1.
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                TopTipManager.getInstance().updateTip(activity, 2)
            } else {
                TopTipManager.getInstance()
                    .updateTip(activity, 1)
            }
        }
    }
}
