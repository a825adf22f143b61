package com.torsavio.module.business.webview

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.provider.MediaStore
import com.bralevex.library.takephoto.TakePhotoActivity
import com.bralevex.library.webview.bridge.VenusJsBridgeHandler
import com.bralevex.library.webview.view.VenusWebView
import com.dorrenor.ordermodule.OrderListActivity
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
class WebJsBridgeTest {

    private fun openPage(): Activity {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // openUrl only queues the intent; the page is built from it so its extras are exactly
        // those openUrl sets.
        WebViewActivity.Launcher.openUrl(from, "https://h5.example.com/page")
        val started = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(WebViewActivity::class.java, started).setup().get()
    }

    private fun webView(activity: Activity): VenusWebView = activity.findViewById(R.id.webview)

    /**
     * The handler registered under the name the page calls, skioBridge.
     */
    private fun bridgeOf(activity: Activity) =
        shadowOf(webView(activity)).getJavascriptInterface("skioBridge") as VenusJsBridgeHandler

    @Test
    fun aPageAsksForTheConfigAndItsCallbackGetsThePrimaryColour() {
        val activity = openPage()

        // The reply is evaluated as a call to the named callback.
        bridgeOf(activity).callHandler("nativeConfig", null, "onConfig")
        shadowOf(Looper.getMainLooper()).idle()

        val js = shadowOf(webView(activity)).lastEvaluatedJavascript
        // Checked by substring, so the order of keys in the JSON does not matter.
        assertTrue(js, js.startsWith("onConfig(") && js.contains("\"primaryColor\":\"#3F51B5\"") && js.contains("\"success\":true"))
    }

    @Test
    fun aPageOpensTheTripListToReportFrom() {
        val activity = openPage()

        bridgeOf(activity).callHandler("nativePush", "{\"url\":\"/order/list\"}")
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(OrderListActivity::class.java.name, started?.component?.className)
        // Default 0 so a missing extra fails the check.
        assertEquals(1, started?.getIntExtra("r_page_from_type", 0))
    }

    @Test
    fun aPageAsksForTheAppInfoAndGetsTheInstalledVersion() {
        val app = RuntimeEnvironment.getApplication()
        @Suppress("DEPRECATION")
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).apply { versionName = "2.0.1"; versionCode = 20001 }
        val activity = openPage()

        bridgeOf(activity).callHandler("nativeAppInfo", "onAppInfo")
        shadowOf(Looper.getMainLooper()).idle()

        val js = shadowOf(webView(activity)).lastEvaluatedJavascript
        assertTrue(js, js.startsWith("onAppInfo(") && js.contains("\"appVersion\":\"2.0.1\"") && js.contains("\"appBuild\":20001"))
    }

    @Test
    fun aPageTakesAPhotoAndItsCallbackGetsItAsBase64() {
        val activity = openPage()

        bridgeOf(activity).callHandler("nativeTakePhoto", null, "onPhoto")
        val cameraScreen = shadowOf(activity).nextStartedActivity
        assertEquals(TakePhotoActivity::class.java.name, cameraScreen.component?.className)
        val takePhoto = Robolectric.buildActivity(TakePhotoActivity::class.java, cameraScreen).setup().get()
        val cameraRequest = shadowOf(takePhoto).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cameraRequest.intent.action)
        // A 4x4 bitmap under data, the camera's thumbnail extra.
        val picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        shadowOf(takePhoto).receiveResult(cameraRequest.intent, Activity.RESULT_OK, Intent().putExtra("data", picture))
        shadowOf(Looper.getMainLooper()).idle()

        val js = shadowOf(webView(activity)).lastEvaluatedJavascript
        // Base64 of a JPEG's start marker begins with /9j/, so the photo must be sent as JPEG.
        assertTrue(js, js.startsWith("onPhoto(") && js.contains("\"success\":true") && js.contains("\"data\":\"/9j/"))
    }
}
