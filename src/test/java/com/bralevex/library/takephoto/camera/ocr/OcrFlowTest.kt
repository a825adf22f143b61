package com.bralevex.library.takephoto.camera.ocr

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.bralevex.library.takephoto.TakePhotoActivity
import com.bralevex.library.takephoto.camera.R
import com.dorrenor.widget.image.preview.activity.PreviewViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OcrFlowTest {

    @Test
    fun thePhotoTakenFromTheGuideIsReturnedToTheCaller() {
        // Granted first, so the shot goes straight to the camera without a permission screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val config = OcrConfig("身份证人像面", android.R.drawable.ic_menu_camera)
        val host = Robolectric.buildActivity(OcrActivity::class.java, OcrActivity.intent(caller, config)).setup()
        val ocr = host.get()
        assertEquals("身份证人像面", ocr.findViewById<TextView>(R.id.guide_title).text.toString())

        ocr.findViewById<View>(R.id.shooting_btn).performClick()
        // Idled so that anything the click posted has run before the start is read.
        shadowOf(Looper.getMainLooper()).idle()
        val takePhoto = shadowOf(ocr).nextStartedActivity
        assertEquals(TakePhotoActivity::class.java.name, takePhoto.component?.className)

        // The system camera answers with its small picture; then the OCR pages are in front again.
        val camera = Robolectric.buildActivity(TakePhotoActivity::class.java, takePhoto).setup().get()
        val capture = shadowOf(camera).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK,
            Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
        // Pausing and resuming brings the OCR page back to the front, as happens after the camera
        // closes.
        host.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()

        ocr.findViewById<View>(R.id.gallery_img).performClick()
        assertEquals(PreviewViewActivity::class.java.name, shadowOf(ocr).nextStartedActivity.component?.className)

        ocr.findViewById<View>(R.id.commit_img).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(ocr).resultCode)
        val photo = Uri.parse(shadowOf(ocr).resultIntent.getStringExtra("photo_uri"))
        // photo_uri comes as a string, and its path must name a file with content.
        assertTrue(File(photo.path!!).length() > 0)
        assertTrue(ocr.isFinishing)
    }
}
