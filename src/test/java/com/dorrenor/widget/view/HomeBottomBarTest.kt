package com.dorrenor.widget.view

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.dorrenor.widget.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeBottomBarTest {

    @Test
    fun goingOnlineIsOfferedOnlyWhileIdleAndGoingOfflineOnlyWhileWorking() {
        val clicks = mutableListOf<String>()
        val bar = HomeBottomBar(RuntimeEnvironment.getApplication())
        bar.mBottomViewListener = object : HomeBottomBar.BottomBarListener {
            override fun onLeftClick() { clicks += "left" }
            override fun onRightClick() { clicks += "right" }
            override fun onMiddleClick() { clicks += "middle" }
        }
        val middle = bar.findViewById<View>(R.id.fl_work_operate)
        val right = bar.findViewById<View>(R.id.btn_right)

        // While idle, the right click is ignored and only the middle one counts.
        right.performClick()
        middle.performClick()
        // Once working, the middle click is ignored, and right and left count.
        bar.setWorkStatus(true)
        middle.performClick()
        right.performClick()
        bar.findViewById<View>(R.id.btn_left).performClick()

        assertEquals(listOf("middle", "right", "left"), clicks)
    }

    @Test
    fun aStateSetBeforeTheBarIsShownLeavesItsButtonsToTouch() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val clicks = mutableListOf<String>()
        val bar = HomeBottomBar(activity)
        bar.mBottomViewListener = object : HomeBottomBar.BottomBarListener {
            override fun onLeftClick() { clicks += "left" }
            override fun onRightClick() {}
            override fun onMiddleClick() {}
        }
        // The state is set before the bar is attached, then the test checks the left button still
        // takes touches after layout.
        bar.setWorkStatus(true)
        activity.setContentView(bar)
        shadowOf(Looper.getMainLooper()).idle()

        val left = Rect()
        bar.findViewById<View>(R.id.btn_left).getDrawingRect(left)
        // Moves the button's rect into the bar's coordinates, so the touch lands on its centre.
        bar.offsetDescendantRectToMyCoords(bar.findViewById(R.id.btn_left), left)
        val x = left.exactCenterX()
        val y = left.exactCenterY()
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        // The same down time with UP at 50 ms makes a tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("left"), clicks)
    }
}
