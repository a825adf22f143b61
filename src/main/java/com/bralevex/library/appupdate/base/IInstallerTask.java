package com.bralevex.library.appupdate.base;

import com.bralevex.library.appupdate.http.response.base.BaseCheckResponse;
import com.bralevex.library.baselibrary.base.SkioActivity;

import java.io.File;

public interface IInstallerTask {

    /**
     * Gets the finished apk and the answer that led to it.
     */
    void installApk(File apkFile, BaseCheckResponse baseCheckResponse, SkioActivity activity);
}
