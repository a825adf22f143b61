package com.bralevex.library.appupdate.base;

import com.bralevex.library.appupdate.http.response.base.BaseCheckResponse;
import com.bralevex.library.baselibrary.base.SkioActivity;

/**
 * The download side of the update; AppUpdate hands it the installer it ends in.
 */
public interface IDownloadTask {

    void clearCache(SkioActivity activity);

    void doDownload(BaseCheckResponse baseCheckResponse, SkioActivity activity);

    void setInstallerTask(IInstallerTask installerTask);
}
