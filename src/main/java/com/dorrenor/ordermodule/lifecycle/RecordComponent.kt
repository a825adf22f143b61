package com.dorrenor.ordermodule.lifecycle

import android.Manifest
import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.bralevex.library.permission.PermissionManager
import com.bralevex.library.recoder.AudioRecorderManager

/**
 * Records the trip of the order while its screen lives, when the microphone is allowed; the
 * recording ends, and is uploaded, when the component is stopped (the order ended) or the screen goes.
 */
class RecordComponent(private val activity: Activity, private val orderNo: String?) : DefaultLifeCycleComponent() {
    override fun onStart(owner: LifecycleOwner) {
        val no = orderNo ?: return
        if (PermissionManager.getInstance().hasPermission(activity, Manifest.permission.RECORD_AUDIO)) {
            AudioRecorderManager.startRecorder(no, activity)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        orderNo?.let { AudioRecorderManager.stopRecorder(it, activity) }
    }
}
