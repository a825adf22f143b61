package com.bralevex.library.http.util

import okhttp3.Interceptor

/**
 * The server's clock, as the time-calibrated clients see it in the Date header of each answer.
 */
class VenusTimeManager private constructor() {

    /**
     * Volatile because calibration writes it on OkHttp's threads while serverTime reads it on any
     * thread. For example, a Date 5 s ahead of the device gives 5000.
     */
    @Volatile
    private var offset = 0L

    /** Now, by the server's clock (the device's clock until a calibrated client has an answer). */
    val serverTime: Long
        get() = System.currentTimeMillis() + offset

    /** Network interceptor of the clients built with timeCalibrationEnable(true). */
    val calibration = Interceptor { chain ->
        chain.proceed(chain.request()).also { response ->
            response.headers.getDate("Date")?.let { offset = it.time - System.currentTimeMillis() }
        }
    }

    companion object {
        /**
         * Java callers see this getter as instance(), next to getINSTANCE().
         */
        @get:JvmName("instance")
        val INSTANCE = VenusTimeManager()

        fun getINSTANCE(): VenusTimeManager = INSTANCE
    }
}
