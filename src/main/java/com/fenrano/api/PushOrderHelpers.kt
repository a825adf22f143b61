package com.fenrano.api

import android.content.Context

/** Whether dialogs may show over other apps: the overlay permission. */
object DialogDisplayChecker {
    fun canShowDialog(context: Context): Boolean = OverlayPermissionUtil.hasPermission(context)
}

/** A pushed distance in metres as the words spoken after "距您": "800米", "1.2公里"; "" if none. */
fun calDistTips(distance: String?): String {
    val metres = distance?.toDoubleOrNull() ?: return ""
    return if (metres < 1000) "${metres.toInt()}米" else String.format("%.1f公里", metres / 1000)
}
