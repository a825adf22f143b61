package com.dorrenor.ordermodule.lifecycle

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.torsavio.module.basecommon.utils.location.LocationHelper

/** Keeps the device's fixes coming into the session while an order screen is shown. */
class LocationComponent(private val activity: Activity) : DefaultLifeCycleComponent() {
    override fun onStart(owner: LifecycleOwner) {
        LocationHelper.getInstance().start()
    }

    override fun onResume(owner: LifecycleOwner) {
        LocationHelper.getInstance().restartIfStale(STALE_MS)
    }

    private companion object {
        const val STALE_MS = 60_000L
    }
}
