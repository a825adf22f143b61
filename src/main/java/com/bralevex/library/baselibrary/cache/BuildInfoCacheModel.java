package com.bralevex.library.baselibrary.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Build-time settings of the app (SDK keys, brand number), read once from the application's
 * meta-data in the manifest. A key that is not there reads as "".
 */
public class BuildInfoCacheModel {
    public static final BuildInfoCacheModel instance = new BuildInfoCacheModel();

    /**
     * Empty until initBuildInfo runs, so every lookup before it answers "".
     */
    private Bundle buildInfo = new Bundle();

    public static BuildInfoCacheModel getInstance() {
        return instance;
    }

    public void initBuildInfo(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // A manifest without meta-data keeps the empty bundle, so lookups never meet a
                // null bundle.
                buildInfo = info.metaData;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // The app's own package is always found.
        }
    }

    public String getBuildInfo(String key) {
        Object value = buildInfo.get(key);
        // A non-text value comes back as its text, e.g. an integer 12 reads as "12".
        return value == null ? "" : String.valueOf(value);
    }
}
