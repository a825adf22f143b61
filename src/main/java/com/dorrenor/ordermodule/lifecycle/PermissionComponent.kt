package com.dorrenor.ordermodule.lifecycle

import android.Manifest
import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.bralevex.library.permission.PermissionManager
import com.bralevex.library.recoder.RecordPermissionManager
import com.bralevex.library.recoder.ui.dialog.RecorderPermissionDialog
import com.fenrano.api.AppSettingsHelper

/**
 * The trip is recorded: while the microphone is not allowed, an order screen asks for it once
 * (the recorder-permission dialog, leading to the app's settings).
 */
class PermissionComponent(private val activity: Activity) : DefaultLifeCycleComponent() {
    override fun onResume(owner: LifecycleOwner) {
        if (PermissionManager.getInstance().hasPermission(activity, Manifest.permission.RECORD_AUDIO)
            || RecordPermissionManager.isShowing()) return
        RecordPermissionManager.setShowing(true)
        RecorderPermissionDialog.Builder(activity)
            .setCanCancel(true)
            .setListener { AppSettingsHelper.openPermissionSettings(activity) }
            .build()
            .show()
    }
}
