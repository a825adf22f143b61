/*
 * Result of a file-storage upload: the file URL on success, or an integer code on failure.
 */
package com.bralevex.library.recoder.uploader

interface UploadCallback {
    fun onSuccess(url: String)

    fun onFailure(code: Int)
}
