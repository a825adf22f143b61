/*
 * Holds one OSS client and OssService, both built when the singleton is first created.
 */
package com.bralevex.library.baselibrary.oss

import com.alibaba.sdk.android.oss.OSS
import com.bralevex.library.baselibrary.config.EnvConfigManager

class OssServiceManager private constructor() {
    var mOss: OSS? = OssFactory.create()
    var mOssService: OssService? = OssService(mOss, EnvConfigManager.ossBucketName)

    companion object {
        // Double-checked locking in the getter creates the instance on first read, so
        // getInstance's !! never sees null.
        @Volatile
        @get:JvmName("instanceOrNew")
        private var instance: OssServiceManager? = null
            get() {
                if (field == null) {
                    synchronized(OssServiceManager::class.java) {
                        if (field == null) {
                            field = OssServiceManager()
                        }
                    }
                }
                return field
            }

        fun getInstance(): OssServiceManager {
            return instance!!
        }
    }

    /**
     * The service gets the bucket name stored at this moment, possibly before the STS request
     * started just above has returned.
     */
    fun createOssService(): OssService? {
        OssFactory.updateCredentialProvider(mOss)
        mOssService?.setBucketName(EnvConfigManager.ossBucketName)
        return mOssService
    }
}
