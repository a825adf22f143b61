package com.fenrano.api

import android.view.View
import com.bralevex.library.appupdate.base.IDownloadTask
import com.bralevex.library.appupdate.base.IInstallerTask
import com.bralevex.library.appupdate.http.response.UpgradeResponse
import com.bralevex.library.appupdate.http.response.base.BaseCheckResponse
import com.bralevex.library.baselibrary.base.SkioActivity
import com.torsavio.module.update.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class UpdateDialogTaskTest {

    @Test
    fun theUpdateButtonStartsTheDownloadOfThatVersionAndTheEndClosesTheDialog() {
        val activity = Robolectric.buildActivity(SkioActivity::class.java).setup().get()
        var downloaded: BaseCheckResponse? = null
        val task = UpdateDialogTask()
        task.setDownloadTask(object : IDownloadTask {
            override fun clearCache(activity: SkioActivity) {}
            override fun doDownload(baseCheckResponse: BaseCheckResponse, activity: SkioActivity) {
                downloaded = baseCheckResponse
            }
            override fun setInstallerTask(installerTask: IInstallerTask) {}
        })
        // The response must reach doDownload as the same object, not a copy.
        val update = UpgradeResponse().apply { upgrade = "1"; newVersion = "1.8.8"; downloadUrl = "http://localhost/a.apk" }

        task.showUpdateDialog(update, activity)
        assertTrue(task.isShowing)
        // The confirm button passes this response to the download task.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_update_confirm).performClick()
        assertSame(update, downloaded)

        task.dismiss()
        // The dismissal only takes effect once the main looper runs.
        ShadowLooper.idleMainLooper()
        assertFalse(task.isShowing)
    }
}
