package com.bralevex.library.location.amap

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.os.Looper
import com.bralevex.library.location.common.entity.VenusLocation

/**
 * Location requests (AMap's location SDK isn't served: the platform's network/GPS providers do the
 * job), once or every so often until stopLocation(). Callback codes: 0 a fix, -2 no location
 * permission, 1 no fix.
 */
class LocationManager private constructor() {
    companion object {
        private val instance = LocationManager()
        @JvmStatic
        fun getInstance() = instance
    }

    /**
     * Off by default: a fix from a mock provider is then reported as 1, as if there were no fix.
     */
    private var mockEnable = false
    /**
     * Only the interval request is kept here, so stopLocation() never removes a one-shot request.
     */
    private var updates: Pair<android.location.LocationManager, LocationListener>? = null

    class LocationCallback {
        internal var onChanged: ((Int, VenusLocation?) -> Unit)? = null
        fun onLocationChanged(block: (Int, VenusLocation?) -> Unit) { onChanged = block }
    }

    fun mockEnable(enable: Boolean): LocationManager {
        mockEnable = enable
        return this
    }

    @SuppressLint("MissingPermission")
    fun requestLocationOnce(context: Context, callback: LocationCallback.() -> Unit) {
        request(context, callback) { lm, provider, listener ->
            lm.requestSingleUpdate(provider, listener, Looper.getMainLooper())
        }
    }

    @SuppressLint("MissingPermission")
    fun requestLocationInterval(context: Context, intervalMs: Long, callback: LocationCallback.() -> Unit) {
        // Removes the earlier interval listener first, so at most one stays registered.
        stopLocation()
        request(context, callback) { lm, provider, listener ->
            lm.requestLocationUpdates(provider, intervalMs, 0f, listener, Looper.getMainLooper())
            // Set only after requestLocationUpdates returns; a SecurityException skips this line
            // and leaves nothing to stop.
            updates = lm to listener
        }
    }

    /**
     * Asks the first enabled provider (GPS, else network) through [ask]; each fix goes to the
     * callback as 0, a mock fix (unless mocks are enabled) or no provider as 1, no permission as -2.
     */
    private fun request(
        context: Context,
        callback: LocationCallback.() -> Unit,
        ask: (android.location.LocationManager, String, LocationListener) -> Unit
    ) {
        // The block only sets onChanged; without onLocationChanged every answer is dropped.
        val listener = LocationCallback().apply(callback)
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
        // GPS is taken first; network is used only when GPS is off.
        val provider = listOf(android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER)
            .firstOrNull { lm.isProviderEnabled(it) }
        if (provider == null) {
            // With no enabled provider this answers at once, before any permission is checked.
            listener.onChanged?.invoke(1, null)
            return
        }
        try {
            ask(lm, provider, LocationListener { location ->
                if (location.isFromMockProvider && !mockEnable) listener.onChanged?.invoke(1, null)
                else listener.onChanged?.invoke(0, toVenus(location))
            })
        } catch (e: SecurityException) {
            listener.onChanged?.invoke(-2, null)
        }
    }

    fun stopLocation() {
        updates?.let { (lm, listener) -> lm.removeUpdates(listener) }
        updates = null
    }

    private fun toVenus(location: Location) = VenusLocation().apply {
        latitude = location.latitude
        longitude = location.longitude
        bearing = location.bearing
        accuracy = location.accuracy
        altitude = location.altitude
        speed = location.speed
        locationTime = location.time
        // This is the device's clock when the fix is delivered, while locationTime is the fix's
        // own time.
        deviceTime = System.currentTimeMillis()
    }
}
