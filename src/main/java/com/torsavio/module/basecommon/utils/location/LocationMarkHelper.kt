package com.torsavio.module.basecommon.utils.location

import com.bralevex.library.location.common.entity.VenusLocation
import java.security.MessageDigest

/** A fix's mark: an MD5 of its position and times, sent with it so that an altered report shows. */
object LocationMarkHelper {

    @JvmStatic
    fun createMark(location: VenusLocation): String? {
        // Changing the fields, their order or the comma separators changes every mark.
        val text = "${location.latitude},${location.longitude},${location.locationTime},${location.deviceTime}"
        // Lowercase hex, two digits per byte, so a mark is always 32 characters.
        return MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
