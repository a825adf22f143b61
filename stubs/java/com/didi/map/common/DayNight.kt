package com.didi.map.common

import java.util.Calendar

/**
 * Stand-in for the DiDi map SDK's day/night switch (the SDK is not published, and a map is not
 * rebuilt): night is from 19:00 to 6:00 by the device's clock.
 */
object DayNight {
    @JvmStatic
    fun isNight(): Boolean = Calendar.getInstance().get(Calendar.HOUR_OF_DAY).let { it >= 19 || it < 6 }
}
