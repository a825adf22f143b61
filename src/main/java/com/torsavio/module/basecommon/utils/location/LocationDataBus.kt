package com.torsavio.module.basecommon.utils.location

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralevex.library.location.common.entity.VenusLocation

/**
 * Location's signals: the start signal (LocationStateManager's location-ready, set once GPS and
 * the permission are there) and each fix that LocationHelper accepts.
 */
class LocationDataBus private constructor() {
    private val locationData = MutableLiveData<VenusLocation>()

    /**
     * Not a copy: observers attach to LocationStateManager's own locationReady.
     */
    fun getStartSignal(): LiveData<Boolean> = LocationStateManager.getInstance().getLocationReady()

    /**
     * Handed out mutable, so any caller may post a fix to every observer.
     */
    fun getLocationData(): MutableLiveData<VenusLocation> = locationData

    companion object {
        private val instance = LocationDataBus()

        @JvmStatic
        fun getInstance(): LocationDataBus = instance
    }
}
