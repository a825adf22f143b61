package com.torsavio.module.business.ui.activity

import android.app.Activity
import android.content.Context
import android.os.PowerManager
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CheckIgnoreBatteryActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Sets what PowerManager reports for this package; it must be set before the activity is built
     * because the check runs during setup.
     */
    private fun ignoring(value: Boolean) = shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager)
        .setIgnoringBatteryOptimizations(app.packageName, value)

    @Test
    fun asksTheSystemAndClosesOnTheAnswer() {
        ignoring(false)
        val activity = Robolectric.buildActivity(CheckIgnoreBatteryActivity::class.java).setup().get()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.intent.action)
        assertFalse(activity.isFinishing)

        // Any answer closes the activity, even a cancel.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun closesAtOnceWhenAlreadyLeftAlone() {
        ignoring(true)
        val activity = Robolectric.buildActivity(CheckIgnoreBatteryActivity::class.java).setup().get()
        assertTrue(activity.isFinishing)
    }
}
