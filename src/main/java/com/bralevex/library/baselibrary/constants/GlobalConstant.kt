/*
 * Holds process-wide mutable state shared across the app, with no synchronization.
 */
package com.bralevex.library.baselibrary.constants

import android.content.Context

object GlobalConstant {

    /**
     * 全局上下文
     */
    lateinit var appContext: Context

    /**
     * App是否前台
     */
    @get:JvmName("appForegroundValue")
    var appForeground: Boolean = false

    /**
     * Renaming the property getter to appForegroundValue avoids a JVM signature clash with this
     * explicit getter of the same name.
     */
    fun getAppForeground(): Boolean = appForeground

    /**
     * 是否是如意
     */
    var isRuyi: Boolean = false
}
