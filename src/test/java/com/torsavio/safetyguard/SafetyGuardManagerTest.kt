package com.torsavio.safetyguard

import android.app.Activity
import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import org.robolectric.RuntimeEnvironment
import com.torsavio.safetyguard.api.SafetyGuardParametersCallback
import com.torsavio.safetyguard.api.SafetyGuardView
import com.torsavio.safetyguard.ui.SafetyActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.torsavio.safetyguard.api.SafetyGuardManager as SafetyGuardApi

@RunWith(RobolectricTestRunner::class)
class SafetyGuardManagerTest {
    class GuardedActivity : Activity()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A singleton shared by every test here; the callbacks are unregistered after each test so
     * that a later test's application does not get them twice.
     */
    private val manager = SafetyGuardManager.getInstance()

    init {
        /**
         * The test expects the activity named here, SafetyActivity, to get no shield.
         */
        manager.addActivityName(SafetyActivity::class.java.name)
        app.registerActivityLifecycleCallbacks(manager)
    }

    @After
    fun unregister() = app.unregisterActivityLifecycleCallbacks(manager)

    @Test
    fun guardedScreensGetTheShieldOnceInitialisedAndItsTapOpensTheSafetyPage() {
        val early = Robolectric.buildActivity(GuardedActivity::class.java).setup().get()
        // Screens created before init get no shield.
        assertNull(manager.getShield(early))

        SafetyGuardApi.init(app, SafetyGuardApi.TYPE_DRIVER, "token", "zh")
        val safetyPage = Robolectric.buildActivity(SafetyActivity::class.java).setup().get()
        assertNull(manager.getShield(safetyPage))

        val activity = Robolectric.buildActivity(GuardedActivity::class.java).setup().get()
        val shield = manager.getShield(activity)!!
        shield.setParametersCallback(object : SafetyGuardParametersCallback {
            override fun getUserRole() = SafetyGuardApi.TYPE_DRIVER
            override fun getToken() = "token"
            override fun getHeaders() = emptyMap<String, String>()
            override fun getOrderId() = "O-1"
            override fun getLanguage() = "zh"
        })
        val now = SystemClock.uptimeMillis()
        // A down and an up at the same point, 50 ms apart, make a tap; the second call keeps the
        // down time so both belong to one gesture.
        shield.shield!!.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        shield.shield!!.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))

        val opened = shadowOf(activity).nextStartedActivity
        assertNotNull(opened)
        assertEquals(SafetyActivity::class.java.name, opened.component!!.className)
        // The order id comes from the callback set just above, so the callback must be set before
        // the tap.
        assertEquals("O-1", opened.getStringExtra(SafetyActivity.EXTRA_ORDER_ID))

        // A passenger's shield is the whole view.
        SafetyGuardApi.init(app, SafetyGuardApi.TYPE_PASSENGER, "token", "zh")
        // Re-initialising as passenger changes the shield of views created afterwards.
        val passengers = SafetyGuardView(activity)
        assertSame(passengers, passengers.shield)
    }
}
