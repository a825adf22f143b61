/*
 * Full-screen activity base that lazily injects LxApi from Koin on first use. getLxApi, lxApi,
 * getApi and getApiService all return that one instance.
 */
package com.torsavio.module.basecommon.base

import com.torsavio.module.basecommon.LxApi
import com.bralevex.library.baselibrary.base.BaseFullScreenActivity
import org.koin.android.ext.android.inject

abstract class BaseKoinActivity : BaseFullScreenActivity() {
    private val lxApiLazy: LxApi by inject()

    fun getLxApi(): LxApi {
        return lxApiLazy
    }

    // The other forms callers reach the same LxApi by.
    val lxApi: LxApi @JvmName("lxApiValue") get() = lxApiLazy
    fun getApi(): LxApi = lxApiLazy
    fun getApiService(): LxApi = lxApiLazy
}
