package com.bralevex.library.assist

import org.robolectric.RuntimeEnvironment
import com.bralevex.library.assist.emulator.EmulatorCheckCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class AssistorTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun emulator(): Boolean? {
        var result: Boolean? = null
        // The callback must run before isEmulator returns. If it runs later, result stays null and
        // the equality asserts fail.
        Assistor.isEmulator(context, EmulatorCheckCallback { result = it })
        return result
    }

    @Test
    fun rootIsSeenFromTestKeysOnly() {
        ShadowBuild.setTags("release-keys")
        assertFalse(Assistor.isRooted(context))
        ShadowBuild.setTags("dev,test-keys")
        assertTrue(Assistor.isRooted(context))
    }

    @Test
    fun emulatorIsToldToTheCallback() {
        // A release-keys fingerprint with hardware qcom reads as a device. Changing only the
        // hardware to ranchu flips the result.
        ShadowBuild.setFingerprint("acme/phone/phone:15/AP3A/1:user/release-keys")
        ShadowBuild.setHardware("qcom")
        ShadowBuild.setProduct("phone")
        ShadowBuild.setModel("Phone 9")
        assertEquals(false, emulator())
        ShadowBuild.setHardware("ranchu")
        assertEquals(true, emulator())
    }

    @Test
    fun xposedIsAbsentWithoutItsBridge() {
        assertFalse(Assistor.isXPInstalled())
    }
}
