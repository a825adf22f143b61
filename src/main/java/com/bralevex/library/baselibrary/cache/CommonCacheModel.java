package com.bralevex.library.baselibrary.cache;

import com.bralevex.library.util.storage.SPUtil;

/**
 * The server's common app config (support phone, help and invite pages, brand name), kept in
 * memory and in shared preferences.
 */
public class CommonCacheModel {
    private static final String KEY_CONFIG = "common_config";
    private static final CommonCacheModel INSTANCE = new CommonCacheModel();

    private CommonConfig commonConfig;

    public static CommonCacheModel getInstance() {
        return INSTANCE;
    }

    /** The stored config; an empty one until the server's config was saved. */
    public CommonConfig getCommonConfig() {
        // Read from preferences only while nothing is held; a missing entry is read again on every
        // call.
        if (commonConfig == null) {
            commonConfig = SPUtil.INSTANCE.getObject(KEY_CONFIG, CommonConfig.class);
        }
        // The empty fallback is a new object each call and is not kept, so changes to it are lost.
        return commonConfig == null ? new CommonConfig() : commonConfig;
    }

    public void setCommonConfig(CommonConfig config) {
        SPUtil.INSTANCE.saveObject(KEY_CONFIG, config);
        // The memory copy is replaced as well, so later reads skip preferences.
        commonConfig = config;
    }
}
