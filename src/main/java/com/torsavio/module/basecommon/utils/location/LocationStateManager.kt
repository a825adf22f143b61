package com.torsavio.module.basecommon.utils.location

import androidx.lifecycle.MutableLiveData

/**
 * App-wide location state: locationReady turns true once GPS is on and location permission is
 * granted (AppLifecycleMonitor's check on entering the foreground).
 */
class LocationStateManager private constructor() {
    /**
     * Starts with no value, so observers hear nothing until the first readiness check sets it.
     */
    private val locationReady = MutableLiveData<Boolean>()

    fun getLocationReady(): MutableLiveData<Boolean> = locationReady

    companion object {
        private val instance = LocationStateManager()

        @JvmStatic
        fun getInstance(): LocationStateManager = instance
    }
}
