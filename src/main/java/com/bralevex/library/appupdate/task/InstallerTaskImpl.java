package com.bralevex.library.appupdate.task;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.bralevex.library.appupdate.base.IInstallerTask;
import com.bralevex.library.appupdate.http.response.base.BaseCheckResponse;
import com.bralevex.library.baselibrary.base.SkioActivity;
import com.bralevex.library.log.LogUtil;

import java.io.File;

/**
 * Hands the downloaded apk to the system installer, through the app's FileProvider.
 */
public class InstallerTaskImpl implements IInstallerTask {

    @Override
    public void installApk(File apkFile, BaseCheckResponse baseCheckResponse, SkioActivity activity) {
        // The authority must match the app's declared FileProvider and apkFile must lie in its
        // paths, or this throws outside the try below.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start in its own task; the read grant lets it open the
        // content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // A failure to start, such as no installer on the device, is only logged.
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("InstallerTask", "install fail: " + apkFile, e);
        }
    }
}
