package com.bralevex.library.location.common.util

import android.Manifest
import android.content.Context
import android.os.Build
import com.bralevex.library.util.app.AppHelper

object LocationUtil {

    fun gpsIsOpen(context: Context): Boolean = AppHelper.getGpsState(context)

    /** The location permissions to hold; with [background], also the one for locating from the background (Android 10+). */
    fun setupPermissions(background: Boolean): Array<String> {
        // Fine and coarse are always asked for together.
        val permissions = mutableListOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The background permission exists from Android 10 (Q); below that it is not asked, even
        // with background set.
        if (background && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
        return permissions.toTypedArray()
    }
}
