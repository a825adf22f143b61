package com.talrivan.driver

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper's due tasks, and lets the stand-ins' threads answer, until done or the seconds have passed. */
fun waitFor(seconds: Int = 10, done: () -> Boolean) {
    // With the default of 10 seconds, the deadline is 10,000 ms from now.
    val deadline = System.currentTimeMillis() + seconds * 1000
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        // The sleep gives the server threads time to answer.
        Thread.sleep(10)
    }
}
