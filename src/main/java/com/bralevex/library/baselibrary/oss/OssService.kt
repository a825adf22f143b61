package com.bralevex.library.baselibrary.oss

import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import java.io.File

/** Puts files into the OSS bucket; blocks while the client fetches credentials and uploads. */
class OssService(private val oss: OSS?, private var bucketName: String) {

    /**
     * Applies to later putObject calls only.
     */
    fun setBucketName(bucketName: String) {
        this.bucketName = bucketName
    }

    fun putObject(key: String, file: File) {
        // Blocks the calling thread; run it off the main thread, as FileUploadManager does.
        oss!!.putObject(PutObjectRequest(bucketName, key, file.absolutePath))
    }
}
