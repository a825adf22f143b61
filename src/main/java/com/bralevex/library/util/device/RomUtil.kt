package com.bralevex.library.util.device

import android.os.Build

/** Which maker's system the device runs. */
object RomUtil {

    /**
     * Compared ignoring case, so "Huawei" matches too.
     */
    @JvmStatic
    fun isHuawei(): Boolean = Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true)
}
