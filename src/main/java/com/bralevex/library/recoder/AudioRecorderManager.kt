package com.bralevex.library.recoder

import com.bralevex.library.recoder.uploader.VenusUploader

/** The order recordings kept on the phone. */
object AudioRecorderManager {

    /** Uploads every recording still kept (from earlier orders or runs) and reports it. */
    fun uploadHistoryRecorder() {
        VenusUploader.uploadAllAudio()
    }
}
