package com.bralevex.library.baselibrary.crash

import android.app.Activity
import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.bralevex.library.util.app.ActivityLifecycleManager
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CrashHandlerTest {
    /**
     * Captured per test instance and restored afterwards, so CrashHandler does not stay installed
     * for later tests.
     */
    private val saved = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun restore() = Thread.setDefaultUncaughtExceptionHandler(saved)

    @Test
    fun aCrashFinishesTheScreensAndGoesOnToTheEarlierHandler() {
        val app = RuntimeEnvironment.getApplication()
        app.registerActivityLifecycleCallbacks(ActivityLifecycleManager)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var passedOn: Throwable? = null
        // Installed before init, so CrashHandler takes it as the earlier handler to pass crashes
        // on to.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn = e }

        CrashHandler.init(app)
        val crash = IllegalStateException("boom")
        // Called directly instead of throwing, so the test thread keeps running.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)

        assertTrue(activity.isFinishing)
        assertSame(crash, passedOn)
        app.unregisterActivityLifecycleCallbacks(ActivityLifecycleManager)
    }
}
