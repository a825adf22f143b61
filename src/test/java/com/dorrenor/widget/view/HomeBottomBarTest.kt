package com.dorrenor.widget.view

import android.view.View
import com.dorrenor.widget.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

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

        right.performClick()
        middle.performClick()
        bar.setWorkStatus(true)
        middle.performClick()
        right.performClick()
        bar.findViewById<View>(R.id.btn_left).performClick()

        assertEquals(listOf("middle", "right", "left"), clicks)
    }
}
