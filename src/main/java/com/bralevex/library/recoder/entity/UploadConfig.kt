package com.bralevex.library.recoder.entity

import com.bralevex.library.recoder.uploader.UploadCallback
import java.io.File

/** One recording to upload for an order, and whom to tell. */
class UploadConfig {
    var localFile: File? = null
    var orderId: String? = null
    var retryStrategy: RetryStrategy? = null
    var isOrderFinish: Boolean = false
    var callback: UploadCallback? = null
}
