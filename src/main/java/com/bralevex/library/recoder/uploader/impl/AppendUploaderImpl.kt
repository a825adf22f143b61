package com.bralevex.library.recoder.uploader.impl

import com.bralevex.library.recoder.entity.UploadConfig

/** TYPE_APPEND: nothing records in parts here, so the recording is uploaded whole. */
class AppendUploaderImpl(config: UploadConfig) : ApiUploaderImpl(config)
