package com.dorrenor.ordermodule

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the order tests do as a driver would: wait for the screen, slide to confirm, go to the screen started. */
object OrderScreens {
    /**
     * Polls done() until it holds or the deadline passes, then returns without failing, so callers
     * assert afterwards. The deadline is wall-clock time, e.g. 10 s gives now + 10 000 ms.
     */
    fun waitFor(seconds: Long = 10, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The real sleep lets work on other threads, such as network calls, move on between
            // looper idles.
            Thread.sleep(10)
        }
    }

    /** Drags the slide-to-confirm handle across (the slide takes one release each 2 s). */
    fun slide(activity: Activity) {
        // Runs 3 s of looper time, past the 2 s gap, so the slide accepts a new release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val view = activity.findViewById<View>(R.id.btn_slide_view)
        val y = view.height / 2f
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float) {
            // Every event shares the same down time, so the view sees one gesture.
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
        touch(MotionEvent.ACTION_DOWN, 10f)
        // Ten moves from 10 px to width - 10 px. On a 400 px view, step 5 lands at 200 px.
        for (step in 1..10) touch(MotionEvent.ACTION_MOVE, 10f + (view.width - 20f) * step / 10)
        touch(MotionEvent.ACTION_UP, view.width - 10f)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The activity the app started last, created and resumed. */
    fun openStarted(): Activity {
        // The next started intent is taken off the queue, so each call opens the following one.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
    }
}
