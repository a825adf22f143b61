package com.bralevex.library.baselibrary.base

import android.app.Application
import android.content.Context
import com.bralevex.library.util.app.ActivityLifecycleManager

/**
 * The app's Application: keeps the app context for code without one, and tracks the activity
 * stack (registered before any other lifecycle callback of the app).
 */
open class BaseApplication : Application() {
    companion object {
        /**
         * Renames the Java getter, which would otherwise clash with getAppContext below.
         */
        @get:JvmName("appContextValue")
        lateinit var appContext: Context

        @JvmStatic
        fun getAppContext(): Context = appContext
    }

    override fun onCreate() {
        super.onCreate()
        // Set before any other setup; reading appContext before this throws, as it is lateinit.
        appContext = this
        registerActivityLifecycleCallbacks(ActivityLifecycleManager)
    }
}
