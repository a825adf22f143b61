/*
 * A singleton Observer that uploads recordings found under the record directory, where each
 * subdirectory name is used as an order id. Any update, or a direct call to uploadAllAudio, scans
 * every order folder. uploadOrderAudio queues one TYPE_API UploadTask per non-empty file on the
 * shared mPool. A task's success callback reports the URL through UploadUtil.uploadApi. The local
 * file is deleted only when the order is marked finished and that report succeeds. Failures at
 * either stage are only logged, with no retry here.
 */
package com.bralevex.library.recoder.uploader

import com.bralevex.library.log.LogUtil
import com.bralevex.library.recoder.RecordUtil
import com.bralevex.library.recoder.entity.RetryStrategy
import com.bralevex.library.recoder.entity.UploadConfig
import com.bralevex.library.util.file.FileHelper

import java.io.File
import java.util.Observable
import java.util.Observer

object VenusUploader : BaseUploader(), Observer {

    private const val TAG = "VenusUploader"

    /**
     * The Observable and arg are ignored; every notification triggers a full scan.
     */
    override fun update(o: Observable, arg: Any?) {
        LogUtil.i("VenusUploader", "VenusUploader#updated")
        uploadAllAudio()
    }

    fun uploadAllAudio() {
        val rootDir = RecordUtil.getRecordFileDir()

        if (!FileHelper.checkDir(rootDir)) {
            LogUtil.i(TAG, "dir not existed")
            return
        }

        // A null listing, or an empty one, is logged and nothing else happens.
        rootDir.listFiles().let {
            if (it.isNullOrEmpty()) {
                LogUtil.i(TAG, "没有检测到录音文件夹存在")
            } else {
                // Every entry is treated as an order folder with isOrderFinish true, so files are
                // deleted after a successful report.
                it.forEach { dir ->
                    uploadOrderAudio(dir.name, true)
                }
            }
        }
    }

    /**
     * 上传单个订单录音文件
     */
    fun uploadOrderAudio(orderId: String, isOrderFinish: Boolean) {
        // 查看该订单文件夹是否存在
        val dir = RecordUtil.getDirByOrderId(orderId)
        if (!FileHelper.checkDir(dir)) {
            return
        }

        // A folder that lists as null or empty is deleted.
        dir.listFiles().let {
            if (it.isNullOrEmpty()) {
                LogUtil.i(TAG, "文件夹<$dir>没有检测到录音存在，删除文件夹")
                FileHelper.deleteDirOrFile(dir)
            } else {
                // Zero-length files are skipped and stay on disk.
                it.filter { file ->
                    file.length() > 0
                }.forEach { audioFile ->
                    run {
                        LogUtil.i(TAG, "录音上传 :", audioFile.absolutePath)
                        // retryStrategy is always null here, so failures take the "ignore" logging
                        // branch.
                        prepareUploadToOSS(audioFile, orderId, null, isOrderFinish)
                    }
                }

            }
        }
    }

    /**
     * 创建上传任务并放入线程池
     * @param retryStrategy 重试策略
     */
    private fun prepareUploadToOSS(
        audioFile: File,
        orderId: String,
        retryStrategy: RetryStrategy? = null,
        isOrderFinish: Boolean
    ) {
        val config = UploadConfig()
        config.localFile = audioFile
        config.orderId = orderId
        config.retryStrategy = retryStrategy
        config.isOrderFinish = isOrderFinish
        config.callback = object : UploadCallback {
            override fun onSuccess(url: String) {
                LogUtil.d(
                    "VenusUploader",
                    "OSS上传成功 file path=${audioFile}, orderId=${orderId}, strategy=${retryStrategy}"
                )
                LogUtil.d("VenusUploader", "OSS上传成功 url=$url , 准备通知后端")
                // config is captured so the report step can reach orderId, localFile and
                // isOrderFinish.
                createUrlAndUploadToApi(url, config)
            }


            override fun onFailure(code: Int) {
                // 上传失败
                if (null != retryStrategy) {
                    LogUtil.d(
                        "VenusUploader",
                        "OSS上传失败 path=${audioFile}, orderId=${orderId}, strategy=${retryStrategy}"
                    )
                } else {
                    LogUtil.d(
                        "VenusUploader",
                        "OSS默认第二次上传失败，忽略"
                    )
                }
            }

        }
        // 加入到线程池
        val uploader = UploadTask.createUploadTask(config, UploadTask.TYPE_API)
        // Each call queues a new task per file, and nothing here tracks files already queued, so
        // repeated scans can upload the same file again.
        mPool.execute(uploader)
    }

    /**
     * 将上传后的url通知后端
     */
    private fun createUrlAndUploadToApi(url: String, config: UploadConfig) {
        val orderId = config.orderId

        // orderId was set from a non-null string, so the empty fallback is not reached in this
        // flow.
        UploadUtil.uploadApi(url, orderId ?: "", object : ApiUploadFileListener {
            override fun onSuccess() {
                // While the order is unfinished the file is kept, and a later scan uploads it
                // again.
                if (!config.isOrderFinish) {
                    return
                }
                // 订单已结束，上传成功后删除文件
                FileHelper.deleteFile(config.localFile)
            }

            override fun onError(errorCode: Int?) {
                // Both branches only log; the file is kept either way.
                if (null != config.retryStrategy) {
                    LogUtil.d(
                        "VenusUploader",
                        "接口上传失败 path=${config.localFile}, orderId=${config.orderId}, strategy=${config.retryStrategy}"
                    )
                } else {
                    LogUtil.d(
                        "VenusUploader",
                        "默认第二次上传失败，忽略"
                    )
                }
            }
        })

    }
}
