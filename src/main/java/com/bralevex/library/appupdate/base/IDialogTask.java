/*
 * Contract for the update UI: update and advertisement dialogs, download progress, download errors
 * and cache clearing, plus the download task it works with. isShowing and dismiss let callers
 * query and close it.
 */
package com.bralevex.library.appupdate.base;

import com.bralevex.library.appupdate.http.response.base.AdvertisementResponse;
import com.bralevex.library.appupdate.http.response.base.BaseCheckResponse;
import com.bralevex.library.baselibrary.base.SkioActivity;

public interface IDialogTask {

    void showProgress(int progress);

    void showAdvertisementDialog(AdvertisementResponse advertisementResponse, SkioActivity activity);

    void showUpdateDialog(BaseCheckResponse baseCheckResponse, SkioActivity activity);

    void setDownloadTask(IDownloadTask downloadTask);

    boolean isShowing();

    void dismiss();

    void downloadError(SkioActivity activity);

    void clearCacheFile(SkioActivity activity);
}
