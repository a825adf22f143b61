/*
 * Fragment base that lazily injects LxApi from Koin and exposes it through getLxApi and lxApi.
 * onDestroyView only defers to the superclass.
 */
package com.torsavio.module.basecommon.base

import com.torsavio.module.basecommon.LxApi
import com.bralevex.library.baselibrary.base.BaseFragment
import org.koin.android.ext.android.inject

open class BaseKoinFragment : BaseFragment() {
    private val lxApiLazy: LxApi by inject()

    fun getLxApi(): LxApi = lxApiLazy
    val lxApi: LxApi @JvmName("lxApiValue") get() = lxApiLazy

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
