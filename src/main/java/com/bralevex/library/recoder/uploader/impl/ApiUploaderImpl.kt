package com.bralevex.library.recoder.uploader.impl

import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.http.file.FileMode
import com.bralevex.library.baselibrary.http.file.FileUploadManager
import com.bralevex.library.recoder.entity.RetryStrategy
import com.bralevex.library.recoder.entity.UploadConfig
import com.bralevex.library.recoder.uploader.UploadCallback
import com.bralevex.library.recoder.uploader.UploadTask
import java.io.File

/** Uploads the whole recording through FileUploadManager and hands its key to the callback. */
open class ApiUploaderImpl(config: UploadConfig) : UploadTask(config) {

    override fun doUpload(
        localFile: File?, orderId: String, retryStrategy: RetryStrategy?, isCompleteUpload: Boolean,
        callback: UploadCallback?
    ) {
        // localFile must not be null here: the !! throws before any upload starts.
        FileUploadManager.getInstance().upload(BaseApplication.getAppContext(), false, FileMode.MODE_PROTECTED, localFile!!) { result ->
            result.onSuccess { callback?.onSuccess(it[0].key ?: "") }
            // The failure code becomes -1 when the error carries none.
            result.onFail { callback?.onFailure(it.errorCode ?: -1) }
        }
    }
}
