/*
 * Runnable base for upload jobs. run checks the UploadConfig, then passes its fields to the
 * subclass's doUpload. The companion factory picks the subclass from a type constant. The config's
 * callback is handed to doUpload and is not called by this class itself.
 */
package com.bralevex.library.recoder.uploader

import com.bralevex.library.recoder.entity.RetryStrategy
import com.bralevex.library.recoder.entity.UploadConfig
import com.bralevex.library.recoder.uploader.impl.ApiUploaderImpl
import com.bralevex.library.recoder.uploader.impl.AppendUploaderImpl
import com.bralevex.library.recoder.uploader.impl.MultipartFileUploaderImpl

import java.io.File

abstract class UploadTask(var config: UploadConfig) : Runnable {

    /**
     * Returns false when the file is null or missing, or when orderId is null or empty. run then
     * returns without calling the callback, so the caller hears nothing.
     */
    private fun verifyConfig(): Boolean {
        if (config.localFile == null) return false
        config.localFile?.apply {
            if (!exists()) return false
        }
        if (config.orderId.isNullOrEmpty()) return false
        return true
    }

    override fun run() {
        if (!verifyConfig()) return
        // orderId cannot be null here because verifyConfig has just rejected null and empty
        // values.
        doUpload(config.localFile, config.orderId!!, config.retryStrategy, config.isOrderFinish, config.callback)
    }

    abstract fun doUpload(
        localFile: File?, orderId: String, retryStrategy: RetryStrategy?, isCompleteUpload: Boolean,
        callback: UploadCallback?
    )

    companion object {

        const val TYPE_API = 0x1
        const val TYPE_APPEND = 0x2
        const val TYPE_COMPLETE = 0x3

        fun createUploadTask(config: UploadConfig, type: Int): UploadTask {
            when (type) {
                TYPE_API -> {
                    return ApiUploaderImpl(config)
                }
                TYPE_APPEND -> {
                    return AppendUploaderImpl(config)
                }
                TYPE_COMPLETE -> {
                    return MultipartFileUploaderImpl(config)
                }
                else -> {
                    // An unknown type falls back to the same implementation as TYPE_COMPLETE.
                    return MultipartFileUploaderImpl(config)
                }
            }
        }
    }
}
