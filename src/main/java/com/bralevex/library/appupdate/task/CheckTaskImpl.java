/*
 * Runs the update check: it asks the server whether an upgrade exists and, if so, passes the
 * response to the dialog task's update dialog. Otherwise it fetches the notice, which may open an
 * advertisement dialog, and clears cached download files. setDialog must be called before
 * checkUpdate, because the success callbacks call mDialogTask. Toasts appear only when the check
 * type is "0".
 */
package com.bralevex.library.appupdate.task;

import androidx.annotation.NonNull;

import com.dorrenor.widget.toast.ToastHelper;
import com.bralevex.library.appupdate.base.ICheckTask;
import com.bralevex.library.appupdate.base.IDialogTask;
import com.bralevex.library.appupdate.http.UpdateApi;
import com.bralevex.library.appupdate.http.response.UpgradeResponse;
import com.bralevex.library.baselibrary.base.SkioActivity;
import com.bralevex.library.baselibrary.cache.UserCacheModel;
import com.bralevex.library.baselibrary.http.LxHttpUtil;
import com.bralevex.library.util.app.AppHelper;

public class CheckTaskImpl implements ICheckTask {
    SkioActivity mActivity;
    IDialogTask mDialogTask;

    /**
     * Fetches the notice; both error callbacks return null and do nothing, so a failed fetch stays
     * silent.
     */
    private void checkNotice(UpdateApi updateApi, SkioActivity activity) {
        LxHttpUtil.exec(updateApi.checkNotice(), activity, false, advertisementResponse -> {
            // The advertisement is shown only for a non-null response whose show flag equals 1;
            // any other value is ignored.
            if (advertisementResponse != null && 1 == advertisementResponse.getShow()) {
                mDialogTask.showAdvertisementDialog(advertisementResponse, activity);
            }
            return null;
        }, httpError -> null, venusApiException -> null);
    }

    /**
     * An upgrade is needed only when the upgrade field is the string "1"; a null response, "0" or
     * any other value means no update.
     */
    private boolean needUpdate(UpgradeResponse updateResponse) {
        return updateResponse != null && "1".equals(updateResponse.getUpgrade());
    }

    @Override
    public void checkUpdate(@NonNull UpdateApi updateApi, String type, SkioActivity activity) {
        String versionCode = AppHelper.getVersionCode(activity) + "";
        String uId = UserCacheModel.getInstance().getUser().getUid();
        LxHttpUtil.exec(updateApi.checkUpdate(type), activity, true, updateResponse -> {
            if (needUpdate(updateResponse)) {
                mDialogTask.showUpdateDialog(updateResponse, activity);
            } else {
                // The notice is checked only on the no-upgrade branch, so one check never opens
                // both the update and the advertisement dialog.
                checkNotice(updateApi, activity);
                if ("0".equals(type)) {
                    ToastHelper.showInfo(activity, "目前APP是最新版本");
                }
                // With no upgrade offered, the cached update files are cleared through the dialog
                // task.
                mDialogTask.clearCacheFile(activity);
            }
            return null;
        }, httpError -> {
            if ("0".equals(type)) {
                ToastHelper.showInfo(activity, "请稍后再试");
            }
            return null;
        }, venusApiException -> {
            if ("0".equals(type)) {
                ToastHelper.showInfo(activity, "请稍后再试");
            }
            return null;
        });
    }

    @Override
    public void setDialog(IDialogTask dialogTask) {
        this.mDialogTask = dialogTask;
    }
}
