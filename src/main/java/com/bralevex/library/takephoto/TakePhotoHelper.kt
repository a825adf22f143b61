package com.bralevex.library.takephoto

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** Gets one picture, from the camera or the gallery, through [TakePhotoActivity]. */
class TakePhotoHelper private constructor() {
    companion object {
        private val instance = TakePhotoHelper()
        @JvmStatic
        fun getInstance() = instance
    }

    class PhotoCallback {
        internal var onPhoto: ((Uri) -> Unit)? = null
        fun onTakePhoto(block: (Uri) -> Unit) { onPhoto = block }
    }

    /**
     * TakePhotoActivity reads this and clears it when its result arrives.
     */
    internal var pending: PhotoCallback? = null

    fun takePhoto(activity: Activity, callback: PhotoCallback.() -> Unit) = start(activity, false, callback)

    fun pickPictureFromGallery(activity: Activity, callback: PhotoCallback.() -> Unit) = start(activity, true, callback)

    private fun start(activity: Activity, gallery: Boolean, callback: PhotoCallback.() -> Unit) {
        // Holds one callback at a time; a second request made before the first answer replaces it.
        pending = PhotoCallback().apply(callback)
        activity.startActivity(Intent(activity, TakePhotoActivity::class.java)
            .putExtra(TakePhotoActivity.EXTRA_GALLERY, gallery))
    }
}
