package com.bralevex.library.recoder.ui.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.bralevex.library.recoder.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecorderPermissionDialogTest {

    @Test
    fun confirmRunsTheListenerAndClosesWhileCancelIsHiddenUnlessAllowed() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var settingsOpened = 0
        // The builder never enables cancel, so the cancel button is expected to be hidden.
        val dialog = RecorderPermissionDialog.Builder(activity).setListener { settingsOpened++ }.build()
        dialog.show()

        assertEquals(View.GONE, dialog.findViewById<TextView>(R.id.tv_cancel).visibility)
        // One confirm must run the listener once and dismiss the dialog.
        dialog.findViewById<TextView>(R.id.tv_confirm).performClick()
        assertEquals(1, settingsOpened)
        assertFalse(dialog.isShowing)
    }
}
