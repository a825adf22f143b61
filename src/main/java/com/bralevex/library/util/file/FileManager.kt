package com.bralevex.library.util.file

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

/** Saves images to the shared Download folder. */
class FileManager private constructor() {
    /**
     * One shared instance; it holds no state.
     */
    companion object {
        private val instance = FileManager()
        @JvmStatic
        fun getInstance() = instance
    }

    /**
     * Collects the caller's block; only the last one given to onSaveToGallery is called.
     */
    class SaveCallback {
        internal var onSave: ((Uri?) -> Unit)? = null
        fun onSaveToGallery(block: (Uri?) -> Unit) { onSave = block }
    }

    fun saveToGallery(context: Context, bitmap: Bitmap, name: String?, callback: SaveCallback.() -> Unit) {
        val values = ContentValues().apply {
            // With no name, the current time in milliseconds is used; ".jpg" is always appended.
            put(MediaStore.MediaColumns.DISPLAY_NAME, (name ?: "IMG_${System.currentTimeMillis()}") + ".jpg")
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            // From API 29 the image goes into Downloads through RELATIVE_PATH; older versions
            // write into the images collection.
            if (Build.VERSION.SDK_INT >= 29) put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
        }
        val collection = if (Build.VERSION.SDK_INT >= 29) MediaStore.Downloads.EXTERNAL_CONTENT_URI
        else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val uri = try {
            context.contentResolver.insert(collection, values)?.also { uri ->
                context.contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            }
        } catch (e: Exception) {
            // Any failure in the insert or the write reports a null uri.
            null
        }
        // The callback runs on the calling thread, after the write has finished.
        SaveCallback().apply(callback).onSave?.invoke(uri)
    }
}
