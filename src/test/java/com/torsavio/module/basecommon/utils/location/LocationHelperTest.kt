package com.torsavio.module.basecommon.utils.location

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.lifecycle.LifecycleRegistry
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.entity.UserEntity
import com.fenrano.api.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Continuous location: once started, each fix of the device is kept in the session, marked and broadcast. */
@RunWith(RobolectricTestRunner::class)
class LocationHelperTest {

    @Test
    fun aFixOfTheDeviceIsKeptInTheSessionWithTheUsersCity() {
        val app = RuntimeEnvironment.getApplication()
        // The fix is expected to take this cityCode.
        UserCacheModel.instance.saveUser(UserEntity().apply { uid = "10001"; cityCode = "330100" }, true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        LocationHelper.getInstance().start()
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 30.25
            longitude = 120.17
            time = 1700000000000
        })
        // The simulated fix is delivered only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        LocationHelper.getInstance().stop()

        val fix = SessionManager.instance.location
        assertNotNull(fix)
        assertEquals(30.25, fix!!.latitude, 0.0)
        assertEquals(120.17, fix.longitude, 0.0)
        assertEquals("330100", fix.cityCode)
        // mark is 32 characters long.
        assertEquals(32, fix.mark?.length)
        assertEquals(fix, LocationDataBus.getInstance().getLocationData().value)
        // The extra defaults to 0 when absent, so 3 must come from the broadcast.
        assertEquals(3, shadowOf(app).broadcastIntents.last { it.action == "cn.skio.ldcx.driver.action.gps_signal_changed" }.getIntExtra("gps", 0))
    }

    @Test
    fun aStartAfterAStopRunsOneStaleCheckWhichTheNextStopEnds() {
        val app = RuntimeEnvironment.getApplication()
        val helper = LocationHelper.getInstance()
        // Each bound timer is one observer on this registry.
        val boundTimers = helper.lifecycle as LifecycleRegistry
        // Stopped first, so the singleton starts from a stopped state whatever an earlier test
        // left.
        helper.stop()
        // No location permission: each signal leaves the helper to be started by the next one.
        repeat(3) { helper.start() }
        // Three starts without permission bind nothing.
        assertEquals(0, boundTimers.observerCount)

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        helper.start()
        // Only one check is bound, even though start has now been called four times.
        assertEquals(1, boundTimers.observerCount)
        helper.stop()
        assertEquals(0, boundTimers.observerCount)
    }
}
