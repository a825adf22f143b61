package com.bralevex.library.appupdate;

import com.bralevex.library.appupdate.base.ICheckTask;
import com.bralevex.library.appupdate.base.IDialogTask;
import com.bralevex.library.appupdate.base.IDownloadTask;
import com.bralevex.library.appupdate.http.ApiManager;
import com.bralevex.library.appupdate.task.CheckTaskImpl;
import com.bralevex.library.appupdate.task.DownLoadTaskImpl;
import com.bralevex.library.appupdate.task.InstallerTaskImpl;
import com.bralevex.library.baselibrary.base.SkioActivity;

/**
 * The app update: asks the server for a newer version and hands the answer to the dialog task,
 * whose update button starts the download, which ends in the installer.
 */
public class AppUpdate {
    private static final AppUpdate INSTANCE = new AppUpdate();

    private final ICheckTask checkTask = new CheckTaskImpl();
    private IDialogTask dialogTask;
    private IDownloadTask downloadTask;

    public static AppUpdate instance() {
        return INSTANCE;
    }

    public void initDialogTask(IDialogTask dialogTask) {
        this.dialogTask = dialogTask;
        checkTask.setDialog(dialogTask);
    }

    /**
     * @param manual true when the user asked for the check ("0"), which reports "latest" and
     *               failures as toasts; false for the app's own checks ("1")
     */
    public void checkUpdate(SkioActivity activity, boolean manual) {
        // No check runs before initDialogTask or while the dialog shows, so repeated calls never
        // stack a second check.
        if (dialogTask == null || dialogTask.isShowing()) {
            return;
        }
        if (downloadTask == null) {
            // Built here, not at class load, as it needs the app context.
            downloadTask = new DownLoadTaskImpl();
            downloadTask.setInstallerTask(new InstallerTaskImpl());
        }
        // The same download task, with its one installer, is handed over on every check.
        dialogTask.setDownloadTask(downloadTask);
        // A fresh update API is built for each check; manual maps to "0", automatic to "1".
        checkTask.checkUpdate(ApiManager.createUpdateApi(), manual ? "0" : "1", activity);
    }

    /**
     * Progress, download errors and dismissal all go to the dialog and are dropped silently before
     * initDialogTask.
     */
    public void setProgress(int progress) {
        if (dialogTask != null) {
            dialogTask.showProgress(progress);
        }
    }

    public void downloadError(SkioActivity activity) {
        if (dialogTask != null) {
            dialogTask.downloadError(activity);
        }
    }

    public void dismiss() {
        if (dialogTask != null) {
            dialogTask.dismiss();
        }
    }
}
