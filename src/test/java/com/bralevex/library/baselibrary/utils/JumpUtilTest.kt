package com.bralevex.library.baselibrary.utils

import android.app.Activity
import android.content.Intent
import com.bralevex.library.baselibrary.constants.RouterConstant
import com.torsavio.module.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JumpUtilTest {

    @Test
    fun aPathOpensItsRoutedScreenWithTheExtrasAndFlags() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The mobile number goes in as a String and the flag as a Boolean. Both must come out as
        // those types.
        JumpUtil.gotoPath(
            RouterConstant.LOGIN.PATH_LOGIN,
            flags = listOf(Intent.FLAG_ACTIVITY_CLEAR_TOP),
            context = from,
            params = mapOf(RouterConstant.LOGIN.EXTRA_MOBILE to "13800000000", RouterConstant.LOGIN.EXTRA_IS_UPDATE_MOBILE to true)
        )

        val started = shadowOf(from).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, started.component?.className)
        assertEquals("13800000000", started.getStringExtra(RouterConstant.LOGIN.EXTRA_MOBILE))
        assertTrue(started.getBooleanExtra(RouterConstant.LOGIN.EXTRA_IS_UPDATE_MOBILE, false))
        // Checked by mask, so other flags set alongside it don't fail the test.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }
}
