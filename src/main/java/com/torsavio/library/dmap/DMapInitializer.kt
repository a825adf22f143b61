/*
 * Sets up the map SDK's authorization and its logger through one lazily created shared instance,
 * and keeps a flag holding the registered value last passed to init.
 */
package com.torsavio.library.dmap

import android.content.Context
import com.didi.hawaii.log.HWLog
import com.fenrano.api.auth.DiDiAuth
import com.fenrano.api.MapInitializer
import com.torsavio.library.dmap.entity.DInitInfo

/**
 * 用于初始化滴滴地图sdk
 */
class DMapInitializer : MapInitializer<DInitInfo> {
    override fun init(
        ctx: Context,
        keyInfo: DInitInfo,
        registered: Boolean
    ) {
        // The key is set first; the getter then supplies the user id whenever asked, and a null
        // userId is given as an empty string.
        DiDiAuth.init(ctx, keyInfo.key)
        DiDiAuth.setGetter(object : DiDiAuth.Getter {
            override fun getUserId(): String = keyInfo.userId.orEmpty()
        })
        HWLog.initLogger(ctx)
        // The flag copies the caller's registered argument, not whether the calls above succeeded.
        initialized = registered
    }

    companion object {
        private var singleInstance: DMapInitializer? = null
        var initialized = false
            private set

        /**
         * The renamed JVM getter keeps this property from clashing with getInstance() below, so
         * Java callers get the same instance under the usual name.
         */
        @get:JvmName("instanceValue")
        val instance: DMapInitializer
            get() {
                synchronized(DMapInitializer::class.java) {
                    var instance = singleInstance
                    if (instance == null) {
                        instance = DMapInitializer()
                        singleInstance = instance
                    }
                    return instance
                }
            }

        fun getInstance() = instance
    }

}
