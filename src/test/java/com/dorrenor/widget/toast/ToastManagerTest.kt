package com.dorrenor.widget.toast

import android.app.Activity
import android.widget.TextView
import com.dorrenor.widget.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ToastManagerTest {

    @Test
    fun aToastShowsOnTheHostsScreenOnlyWhileTheHostIsAvailable() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var available = false
        // The closure reads available, so one host serves both the unavailable and the available
        // case.
        ToastManager.init(object : ToastManager.ToastHost {
            override fun getActivity(): Activity = activity
            override fun isAvailable(): Boolean = available
        })

        ToastHelper.showInfo(activity, "hidden")
        ShadowLooper.idleMainLooper()
        // With the host unavailable, no ToastDialog appears.
        assertFalse(ShadowDialog.getLatestDialog() is ToastDialog)

        available = true
        ToastHelper.showSuccess(activity, "saved")
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as ToastDialog
        assertEquals("saved", dialog.findViewById<TextView>(R.id.txtToast).text.toString())
        // Cancels the dialog so it does not carry into other tests.
        ToastManager.cancelAll()
    }
}
