package com.fenrano.api

import android.os.SystemClock

/**
 * Start-up timing: mark(key) notes the time a phase begins, elapsed(key) is the time since then
 * (0 if the phase was never marked), and coldStartCost keeps the measured cold start.
 */
object StartupTracker {
    private val marks = HashMap<String, Long>()

    var coldStartCost: Long = 0

    /** coldStartCost under the name the home screen reads. */
    val coldStartTime: Long get() = coldStartCost

    fun mark(key: String) {
        marks[key] = SystemClock.elapsedRealtime()
    }

    fun elapsed(key: String): Long {
        val start = marks[key] ?: return 0
        return SystemClock.elapsedRealtime() - start
    }

    fun getTime(key: String): Long = elapsed(key)
}
