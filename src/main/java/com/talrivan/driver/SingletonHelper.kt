package com.talrivan.driver

import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.constants.GlobalConstant

/**
 * Hands the application context to the app-wide singletons that read it without being given one
 * (GlobalConstant.appContext); runs first in MarsApplication.onCreate, after BaseApplication set
 * its own context.
 */
object SingletonHelper {
    fun prepare() {
        // Copies the reference once; a later change to BaseApplication.appContext isn't seen here.
        GlobalConstant.appContext = BaseApplication.appContext
    }
}
