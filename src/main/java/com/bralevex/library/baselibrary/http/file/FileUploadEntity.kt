package com.bralevex.library.baselibrary.http.file

/** An uploaded file: its object key in the bucket. */
class FileUploadEntity(val key: String?)
