package com.bralevex.library.takephoto

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.app.Activity
import java.io.File

/**
 * The camera (or gallery) screen: asks the system's camera or picker for one picture and hands
 * its Uri to [TakePhotoHelper]'s caller.
 */
class TakePhotoActivity : Activity() {
    companion object {
        const val EXTRA_GALLERY = "gallery"
        private const val REQUEST_PHOTO = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the activity is recreated, the request is already out and its result still arrives
        // in onActivityResult.
        if (savedInstanceState != null) return
        val intent = if (intent.getBooleanExtra(EXTRA_GALLERY, false)) {
            Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        } else {
            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        }
        try {
            startActivityForResult(intent, REQUEST_PHOTO)
        } catch (e: Exception) {
            // When no app handles the intent, this finishes without any callback, and pending
            // stays set.
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A gallery answer carries a Uri in data; the camera, given no output file, sends only a
        // small Bitmap.
        val uri = if (resultCode == RESULT_OK) data?.data ?: thumbnailUri(data) else null
        val callback = TakePhotoHelper.getInstance().pending
        TakePhotoHelper.getInstance().pending = null
        // On a cancel, or with no picture, the callback is dropped without being called.
        if (uri != null) callback?.onPhoto?.invoke(uri)
        finish()
    }

    /** The camera's small picture (sent in the extras when no output file is given), as a file. */
    private fun thumbnailUri(data: Intent?): Uri? {
        val bitmap = data?.extras?.get("data") as? Bitmap ?: return null
        val file = File(cacheDir, "photo_${System.currentTimeMillis()}.jpg")
        // Saved as JPEG at quality 90 in cacheDir, with a name made unique by the ms timestamp.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(file)
    }
}
