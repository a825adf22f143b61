/*
 * Positive-button handler for the order error dialog. It always dismisses the dialog. When
 * recordAudio is set, it posts a stop or start-directly action on the default EventBus, depending
 * on whether RECORD_AUDIO is granted, and then navigates to the home path.
 */
package com.dorrenor.ordermodule

import android.Manifest
import android.app.Activity

import com.torsavio.module.basecommon.event.MainAction
import com.dorrenor.widget.dialog.loading.SkioAlertDialog
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.permission.PermissionManager

import org.greenrobot.eventbus.EventBus

internal class RecordPermissionClickListener(
    private val recordAudio: Boolean,
    private val activity: Activity
) : SkioAlertDialog.PositiveListener {
    override fun onClick(currentDialogId: String?, dialog: SkioAlertDialog) {
        dialog.dismiss()
        // With recordAudio false, the click only closes the dialog and the current screen stays.
        if (recordAudio) {
            if (!PermissionManager.getInstance().hasPermission(
                    activity,
                    Manifest.permission.RECORD_AUDIO
                )
            ) {
                EventBus.getDefault().post(MainAction(MainAction.Action.ACTION_STOP))
            } else {
                EventBus.getDefault().post(MainAction(MainAction.Action.ACTION_START_DIRECTLY))
            }
            JumpUtil.gotoPath("/app/home")
        }
    }
}
