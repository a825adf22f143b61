package com.bralevex.library.recoder.uploader.impl

import com.bralevex.library.recoder.entity.UploadConfig

/** TYPE_COMPLETE: a recording is small enough to upload whole, as ApiUploaderImpl does. */
class MultipartFileUploaderImpl(config: UploadConfig) : ApiUploaderImpl(config)
