package com.fenrano.api

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.torsavio.module.basecommon.config.NavigationConfig

/** Hands a navigation request to an installed navigation app (Baidu or Amap) through its URI. */
object ThirdPartyNavigator {
    interface OnErrorListener {
        fun onError(e: Exception?)
    }

    fun startBaiduNavigation(ctx: Context, config: NavigationConfig, listener: OnErrorListener) {
        val origin = "latlng:${config.startLat},${config.startLon}|name:${config.startPoiName.orEmpty()}"
        val destination = "latlng:${config.endLat},${config.endLon}|name:${config.endPoiName.orEmpty()}"
        start(ctx, AppConstants.MapPackageNames.BAIDU_MAP_PACKAGE, "baidumap://map/direction?origin=${Uri.encode(origin)}" +
                "&destination=${Uri.encode(destination)}&coord_type=${config.mode.value}&mode=driving&src=${ctx.packageName}", listener)
    }

    fun startGaodeNavigation(ctx: Context, config: NavigationConfig, listener: OnErrorListener) {
        start(ctx, AppConstants.MapPackageNames.AUTONAVI_MAP_PACKAGE, "amapuri://route/plan/?sourceApplication=${ctx.packageName}" +
                "&slat=${config.startLat}&slon=${config.startLon}&sname=${Uri.encode(config.startPoiName.orEmpty())}" +
                "&dlat=${config.endLat}&dlon=${config.endLon}&dname=${Uri.encode(config.endPoiName.orEmpty())}&dev=0&t=0", listener)
    }

    private fun start(ctx: Context, pkg: String, uri: String, listener: OnErrorListener) {
        try {
            ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(pkg)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            listener.onError(e)
        }
    }
}
