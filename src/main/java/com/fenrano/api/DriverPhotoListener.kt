package com.fenrano.api

import com.torsavio.module.basecommon.response.driver.DriversPhoto

/** Told the driver's photos once they are loaded. */
interface DriverPhotoListener {
    /**
     * photos is declared non-null, so implementers need no null check.
     */
    fun onPhotoLoaded(photos: DriversPhoto)
}
