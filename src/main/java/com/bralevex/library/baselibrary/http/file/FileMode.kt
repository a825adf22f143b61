package com.bralevex.library.baselibrary.http.file

/** Who may read an uploaded file; its objects are kept under the folder. */
enum class FileMode(val folder: String) {
    /**
     * Upload keys start with this folder, e.g. "protected/123-a.jpg".
     */
    MODE_PROTECTED("protected")
}
