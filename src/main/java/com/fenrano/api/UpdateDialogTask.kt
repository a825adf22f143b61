package com.fenrano.api

import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import android.view.View
import com.bralevex.library.appupdate.base.IDialogTask
import com.bralevex.library.appupdate.base.IDownloadTask
import com.bralevex.library.appupdate.http.response.base.AdvertisementResponse
import com.bralevex.library.appupdate.http.response.base.BaseCheckResponse
import com.bralevex.library.baselibrary.base.SkioActivity
import com.dorrenor.widget.toast.ToastHelper
import com.torsavio.module.update.dialog.UpdateDialog

/**
 * The app's update screens: the update dialog, whose update button starts the download and then
 * shows its progress, and the notice dialog. The download reports from its own thread, so those
 * calls are moved to the main thread.
 */
class UpdateDialogTask : IDialogTask {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var dialog: UpdateDialog? = null
    private var downloadTask: IDownloadTask? = null

    override fun showUpdateDialog(baseCheckResponse: BaseCheckResponse, activity: SkioActivity) {
        if (activity.isFinishing) return
        val updateDialog = UpdateDialog(activity)
        updateDialog.setTitle("发现新版本 ${baseCheckResponse.newVersion}")
        updateDialog.setCancelable(false)
        updateDialog.clickListener = View.OnClickListener { button ->
            // One download at a time: the button stays off until the dialog goes.
            button.isEnabled = false
            downloadTask?.doDownload(baseCheckResponse, activity)
        }
        dialog = updateDialog
        updateDialog.show()
    }

    override fun showProgress(progress: Int) {
        mainHandler.post { dialog?.setTitle("正在下载 $progress%") }
    }

    override fun showAdvertisementDialog(advertisementResponse: AdvertisementResponse, activity: SkioActivity) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage(advertisementResponse.content)
            .setPositiveButton("知道了", null)
            .show()
    }

    override fun setDownloadTask(downloadTask: IDownloadTask) {
        this.downloadTask = downloadTask
    }

    override fun isShowing(): Boolean = dialog?.isShowing == true

    override fun dismiss() {
        mainHandler.post {
            dialog?.dismiss()
            dialog = null
        }
    }

    override fun downloadError(activity: SkioActivity) {
        mainHandler.post {
            dialog?.dismiss()
            dialog = null
            ToastHelper.showInfo(activity, "下载失败，请稍后再试")
        }
    }

    override fun clearCacheFile(activity: SkioActivity) {
        downloadTask?.clearCache(activity)
    }
}
