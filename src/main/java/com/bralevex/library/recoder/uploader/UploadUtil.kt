/*
 * Two paths report recordings to the backend. fileUpload sends a local file through
 * FileUploadManager in protected mode, reports the returned key through uploadApi, and deletes the
 * file. uploadApi posts a URL under the body key "tape" to reportUrl for an order, then sends
 * business errors and exceptions to the listener's onError.
 */
package com.bralevex.library.recoder.uploader

import android.util.ArrayMap

import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.baselibrary.http.RequestUtil
import com.bralevex.library.baselibrary.http.file.FileMode
import com.bralevex.library.baselibrary.http.file.FileUploadManager
import com.bralevex.library.log.LogUtil
import com.bralevex.library.recoder.http.ApiManager
import com.bralevex.library.util.file.FileHelper

import java.io.File

internal object UploadUtil {

    /**
     * The listener is null, so the report result from this path is only logged.
     */
    private fun postUploadResult(orderId: String, key: String) {
        uploadApi(key, orderId, null)
    }

    fun fileUpload(file: File, orderId: String) {
        FileUploadManager.getInstance()
            .upload(BaseApplication.getAppContext(), false, FileMode.MODE_PROTECTED, file, { resultBuilder ->
                resultBuilder.onSuccess { fileUploadEntities ->

                    fileUploadEntities[0].key?.let {
                        // Runs only when the first entity's key is non-null; otherwise nothing is
                        // reported and the file stays on disk.
                        postUploadResult(orderId, it)
                        LogUtil.i("UploadUtil", "upload success")
                        // The delete follows right after the report request starts, without
                        // waiting for it to succeed.
                        FileHelper.deleteFileAndNullParent(file)
                    }
                }
                resultBuilder.onFail {
                    // On failure the file is only logged and left in place.
                    LogUtil.e("UploadUtil", "upload error:", it.t?.message)
                }
            })
    }

    fun uploadApi(url: String, orderId: String, callback: ApiUploadFileListener?) {
        val api = ApiManager.createReportApi()

        val bodyParams = ArrayMap<String?, String?>().apply {
            this["tape"] = url
        }


        // The !! throws if createReportApi returns null.
        api!!.reportUrl(
            orderId,
            RequestUtil.create(bodyParams)
        )
            .exec(null, { data ->
                callback?.onSuccess()
                LogUtil.i("录音上传接口更新成功")
            }, { error ->
                callback?.onError(error.errorCode)
                LogUtil.i("录音上传接口更新失败" + error.msg)
            }, { ex ->
                callback?.onError(ex.code)
                LogUtil.i("录音上传接口更新失败" + ex.msg)
            })
    }
}
