package com.bralevex.library.baselibrary.base

import android.app.Application
import android.content.Context

/**
 * The app's Application: keeps its context for the code that has none at hand.
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
    }

    companion object {
        @JvmStatic
        lateinit var appContext: Context
    }
}
