package com.talrivan.driver

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper's due tasks, and lets the stand-ins' threads answer, until done or 10 s have passed. */
fun waitFor(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
