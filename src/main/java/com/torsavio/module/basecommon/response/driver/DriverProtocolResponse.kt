package com.torsavio.module.basecommon.response.driver

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** A response body of LxApi: a protocol the driver is to sign (its type, version and page) and whether it is signed. */
@Parcelize
class DriverProtocolResponse(
    var protocolType: Int? = null,
    var protocolVersion: String? = null,
    var protocolUrl: String? = null,
    var granted: Boolean? = null
) : Parcelable {
    /**
     * Only an explicit true counts; null and false both give false.
     */
    fun hasGranted(): Boolean = granted == true
}
