package com.torsavio.module.update.dialog

import android.app.Activity
import android.os.Looper
import android.view.View
import com.torsavio.module.update.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UpdateDialogClickTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own shown dialog and a
     * zero count.
     */
    private val dialog = UpdateDialog(Robolectric.buildActivity(Activity::class.java).setup().get())
    private var forwarded = 0

    init {
        dialog.clickListener = View.OnClickListener { forwarded++ }
        dialog.show()
    }

    @Test
    fun aSecondTapOnTheSameButtonWithinTheIntervalIsDropped() {
        val update = dialog.findViewById<View>(R.id.btn_update_confirm)!!
        update.performClick()
        update.performClick()
        assertEquals(1, forwarded)

        // Advances the paused looper's clock by 600 ms, so this test holds only if the drop
        // interval is shorter than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        update.performClick()
        assertEquals(2, forwarded)
    }

    @Test
    fun aTapOnAnotherButtonRightAfterStillRuns() {
        dialog.findViewById<View>(R.id.btn_update_confirm)!!.performClick()
        // The count stays at 1: cancel closes the dialog without reaching clickListener.
        dialog.findViewById<View>(R.id.btn_update_cancel)!!.performClick()
        assertEquals(1, forwarded)
        assertFalse(dialog.isShowing)
    }
}
