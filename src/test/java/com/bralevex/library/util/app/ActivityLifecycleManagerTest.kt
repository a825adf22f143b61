package com.bralevex.library.util.app

import android.app.Activity
import com.bralevex.library.baselibrary.base.BaseApplication
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Each Robolectric test starts the BaseApplication given here, so the lifecycle manager only sees
 * the activity built in this test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ActivityLifecycleManagerTest {
    /**
     * Filled by onFrontBackstage in arrival order: true for a front switch, false for a back one.
     */
    private val switches = mutableListOf<Boolean>()

    @Subscribe
    fun onFrontBackstage(event: ActivityLifecycleManager.FrontBackstage) {
        switches.add(event.isFront())
    }

    @Test
    fun theAppTracksItsScreensAndTellsWhenItGoesToTheBack() {
        // Registered before the activity is built so the first front event is recorded. The
        // finally block undoes it, so a failed assert doesn't leave this instance subscribed to
        // the default bus.
        EventBus.getDefault().register(this)
        try {
            val screen = Robolectric.buildActivity(Activity::class.java).setup()
            assertSame(screen.get(), ActivityLifecycleManager.getForegroundActivity())
            assertSame(screen.get(), ActivityLifecycleManager.getActivityStack().peek())

            // The back switch is checked only after both pause and stop have run.
            screen.pause().stop()
            assertFalse(ActivityLifecycleManager.isForeground())
            assertNull(ActivityLifecycleManager.foregroundActivity)
            assertEquals(listOf(true, false), switches)

            screen.destroy()
            assertTrue(ActivityLifecycleManager.getActivityStack().isEmpty())
            assertNull(ActivityLifecycleManager.getLastAliveActivity())
        } finally {
            EventBus.getDefault().unregister(this)
        }
    }
}
