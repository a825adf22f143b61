/*
 * Collects app and device parameters in one mutable object, filling most of them from build and
 * device info when the object is first accessed. Those initializers read
 * BaseApplication.appContext, so that context must be set before any first use of ParamConfig.
 * brandNo stays empty until initBrandNo supplies it.
 */
package com.bralevex.library.baselibrary.config

import android.os.Build
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.util.device.DeviceUtil

object ParamConfig {
    var appId: String = BaseApplication.appContext.packageName
    var brandNo: String = ""
    var phoneType: String  = "A"
    var phoneRelease: String = Build.VERSION.RELEASE
    var deviceId: String = DeviceUtil.getDeviceId(BaseApplication.appContext)
    var versionName: String = DeviceUtil.getVersionName(BaseApplication.appContext)
    var versionCode: Int = DeviceUtil.getVersionCode(BaseApplication.appContext)
    var brand: String = Build.BRAND
    var model: String = Build.MODEL


    fun initBrandNo(brandNo: String){
        this.brandNo = brandNo
    }

}
