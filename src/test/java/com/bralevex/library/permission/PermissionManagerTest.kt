package com.bralevex.library.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionManagerTest {
    private val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
    private val answers = mutableListOf<String>()
    /**
     * JUnit makes a new instance per test, so each test gets its own activity and an empty answers
     * list.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun request() = PermissionManager.getInstance().requestPermission(activity, permissions) {
        onGranted { answers.add("granted") }
        onDenied { answers.add("denied") }
    }

    @Test
    fun aMissingPermissionIsAskedOnItsOwnScreenAndADenialIsReported() {
        request()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PermissionActivity::class.java.name, intent.component?.className)

        val screen = Robolectric.buildActivity(PermissionActivity::class.java, intent).setup().get()
        // The result is delivered directly, as the system dialog would deliver it. One denial must
        // give exactly one "denied" and finish the screen.
        screen.onRequestPermissionsResult(1, permissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(listOf("denied"), answers)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun heldPermissionsAreGrantedAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
        request()
        // Answered synchronously inside requestPermission, with no screen started.
        assertEquals(listOf("granted"), answers)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
