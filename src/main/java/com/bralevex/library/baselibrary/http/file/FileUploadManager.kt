package com.bralevex.library.baselibrary.http.file

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import com.alibaba.sdk.android.oss.ServiceException
import com.bralevex.library.baselibrary.oss.OssServiceManager
import com.bralevex.library.http.entity.VenusHttpError
import com.bralevex.library.http.extens.async
import io.reactivex.Single
import java.io.File

/**
 * Uploads a file to OSS on an io thread (OssServiceManager's service, with STS credentials) and
 * answers on the main thread; a loading dialog is shown over an activity when asked.
 */
class FileUploadManager private constructor() {

    fun upload(context: Context, showLoading: Boolean, mode: FileMode, file: File, result: (FileUploadResult) -> Unit) {
        // result registers its callbacks before the upload starts, so none is missed.
        val callbacks = FileUploadResult().also(result)
        val dialog = if (showLoading && context is Activity) ProgressDialog.show(context, null, null) else null
        Single.fromCallable {
            // The millisecond prefix keeps same-named files apart unless two uploads start in the
            // same millisecond.
            val key = "${mode.folder}/${System.currentTimeMillis()}-${file.name}"
            OssServiceManager.getInstance().createOssService()!!.putObject(key, file)
            listOf(FileUploadEntity(key))
        }.async().doFinally { dialog?.dismiss() }.subscribe({ callbacks.success(it) }, {
            // Only an OSS ServiceException carries an HTTP status; every other failure gives a
            // null code.
            callbacks.fail(VenusHttpError((it as? ServiceException)?.statusCode, it.message, it))
        })
    }

    companion object {
        private val instance = FileUploadManager()

        @JvmStatic
        fun getInstance(): FileUploadManager = instance
    }
}
