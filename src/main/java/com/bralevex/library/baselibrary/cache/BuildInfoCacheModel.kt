package com.bralevex.library.baselibrary.cache

import android.content.Context
import android.content.pm.PackageManager

/**
 * The build's settings, read from the manifest's meta-data.
 */
class BuildInfoCacheModel private constructor() {

    private val info = HashMap<String, String>()

    fun initBuildInfo(context: Context) {
        val metaData = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData ?: return
        metaData.keySet().forEach { info[it] = metaData.get(it).toString() }
    }

    fun getBuildInfo(key: String): String = info[key] ?: ""

    companion object {
        @JvmStatic
        val instance = BuildInfoCacheModel()
    }
}
