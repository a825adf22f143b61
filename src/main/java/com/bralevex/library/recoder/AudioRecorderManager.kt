package com.bralevex.library.recoder

import android.content.Context
import android.media.MediaRecorder
import com.bralevex.library.log.LogUtil
import com.bralevex.library.recoder.uploader.VenusUploader
import java.io.File

/** The order recordings kept on the phone. */
object AudioRecorderManager {
    private const val TAG = "AudioRecorderManager"

    /** The recording running for each order number. */
    private val recorders = HashMap<String, MediaRecorder>()

    /** Uploads every recording still kept (from earlier orders or runs) and reports it. */
    fun uploadHistoryRecorder() {
        VenusUploader.uploadAllAudio()
    }

    /** Starts recording the trip of this order from the microphone into its folder (RecordUtil), once. */
    @Synchronized
    fun startRecorder(orderNo: String, context: Context) {
        // One recording per order: a second start while one is running is ignored.
        if (recorders.containsKey(orderNo)) return
        val dir = RecordUtil.getDirByOrderId(orderNo).apply { mkdirs() }
        @Suppress("DEPRECATION")
        val recorder = MediaRecorder()
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            // The file is named after the start time in ms, so each start in the same folder gets
            // a new file.
            recorder.setOutputFile(File(dir, "${System.currentTimeMillis()}.m4a").path)
            recorder.prepare()
            recorder.start()
            // Stored only after start() succeeds; a failed attempt is released, so a later start
            // tries again.
            recorders[orderNo] = recorder
            LogUtil.i(TAG, "recording order ", orderNo)
        } catch (e: Exception) {
            LogUtil.e(TAG, "recorder failed: $e")
            recorder.release()
        }
    }

    /** Ends this order's recording and uploads what was recorded for it. */
    @Synchronized
    fun stopRecorder(orderNo: String, context: Context?) {
        recorders.remove(orderNo)?.let {
            try {
                // stop() throws when nothing valid was recorded; release() still runs after it.
                it.stop()
            } catch (e: RuntimeException) {
                LogUtil.e(TAG, "recorder stop failed: $e")
            }
            it.release()
        }
        // Uploads even when no recorder was running for this order.
        VenusUploader.uploadOrderAudio(orderNo, true)
    }

    /** The order has ended (a cancel): its recording stops and is uploaded. */
    fun onStopRecordAudio(orderNo: String?) {
        orderNo?.let { stopRecorder(it, null) }
    }
}
