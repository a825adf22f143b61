/*
 * Fetches driver photos of the given type and hands a non-null result to the listener; HTTP and
 * API failures go to handlers that do nothing, so the listener hears nothing when a request fails.
 */
package com.dorrenor.demo.personmodule.presenter

import com.fenrano.api.DriverPhotoListener
import com.torsavio.module.basecommon.LxApi
import com.bralevex.library.baselibrary.base.SkioActivity
import com.bralevex.library.baselibrary.http.exec

class DriverPhotoPresenter(val api: LxApi) {

    fun loadDriverPhoto(activity: SkioActivity, imp: DriverPhotoListener, type: String) {
        api.getDriversPhoto(type).exec(
            activity,
            { photos ->
                if (photos != null) {
                    imp.onPhotoLoaded(photos)
                }
            },
            DriverPhotoHttpErrorIgnorer,
            DriverPhotoApiErrorIgnorer
        )
    }


}
