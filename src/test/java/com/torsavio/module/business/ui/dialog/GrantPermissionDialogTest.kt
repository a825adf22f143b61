package com.torsavio.module.business.ui.dialog

import android.os.Looper
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.bralevex.library.baselibrary.entity.UserEntity
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.window.SuspendWindowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import java.time.Duration
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The overlay-permission prompt: its live preview and its confirm button. */
@RunWith(RobolectricTestRunner::class)
class GrantPermissionDialogTest {

    @Test
    fun thePreviewTogglesAndConfirmClosesTheDialogBeforeAskingForThePermission() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = GrantPermissionDialog(activity)
        var showingWhenAsked: Boolean? = null
        // Records whether the dialog was still showing when the callback ran, to prove it is
        // dismissed first.
        dialog.confirmCallback = { showingWhenAsked = dialog.isShowing }
        dialog.show()

        val preview = dialog.findViewById<SuspendWindowLayout>(R.id.suspendWindowLayout)
        preview.performClick()
        // Each click flips the preview between the two states.
        assertEquals(UserEntity.WorkStatus.ONLINE.state, preview.status)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // past the click debounce
        preview.performClick()
        assertEquals(UserEntity.WorkStatus.OFFLINE.state, preview.status)

        dialog.findViewById<Button>(R.id.btn_confirm).performClick()
        assertFalse(dialog.isShowing)
        // false, not null: the callback did run, and only after the dismiss.
        assertEquals(false, showingWhenAsked)
    }
}
