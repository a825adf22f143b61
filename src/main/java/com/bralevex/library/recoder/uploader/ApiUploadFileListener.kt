/*
 * Reports whether the backend accepted an uploaded file's URL; the error code may be null.
 */
package com.bralevex.library.recoder.uploader

interface ApiUploadFileListener {
    fun onSuccess()
    fun onError(errorCode: Int?)
}
