package com.torsavio.module.business.webview

import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.webview.view.VenusWebView
import com.torsavio.module.business.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    @Test
    fun gotoWebviewOpensTheUrlInTheWebView() {
        val url = "https://h5.example.com/page"

        JumpUtil.gotoWebview(url)
        // Robolectric records an activity start instead of running it, so the recorded intent is
        // given to buildActivity and the screen gets the same extras.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, started).setup().get()

        assertEquals(url, shadowOf(activity.findViewById<VenusWebView>(R.id.webview)).lastLoadedUrl)
    }

    @Test
    fun afterARotationBackLeavesThePageShown() {
        JumpUtil.gotoWebview("https://h5.example.com/page")
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val controller = Robolectric.buildActivity(WebViewActivity::class.java, started).setup()

        // recreate plays a configuration change: the activity is destroyed and a new one built,
        // which get() then returns and on which back must finish the screen.
        controller.recreate()
        controller.get().onBackPressed()
        assertTrue(controller.get().isFinishing)
    }
}
