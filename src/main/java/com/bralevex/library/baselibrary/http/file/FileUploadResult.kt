package com.bralevex.library.baselibrary.http.file

import com.bralevex.library.http.entity.VenusHttpError

/** The callbacks of an upload: the uploaded files, or why it failed. */
class FileUploadResult {
    /**
     * Both default to no-ops, so a caller may register only one.
     */
    internal var success: (List<FileUploadEntity>) -> Unit = {}
    internal var fail: (VenusHttpError) -> Unit = {}

    fun onSuccess(block: (List<FileUploadEntity>) -> Unit) {
        success = block
    }

    fun onFail(block: (VenusHttpError) -> Unit) {
        fail = block
    }
}
