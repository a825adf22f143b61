/*
 * MVP full-screen activity base that lazily injects LxApi from Koin and exposes it through
 * getLxApi, lxApi and getLxService. It routes the MvpView loading callbacks to the superclass's
 * showLoadingDialog and dismissLoading, so presenters can show and hide the dialog.
 */
package com.torsavio.module.basecommon.base

import com.torsavio.module.basecommon.LxApi
import com.bralevex.arch.mvp.BasePresenter
import com.bralevex.arch.mvp.MvpView
import com.bralevex.library.baselibrary.base.mvp.MvpBaseFullScreenActivity
import org.koin.android.ext.android.inject

abstract class BaseMvpKoinActivity<V : MvpView, P : BasePresenter<V>> : MvpBaseFullScreenActivity<V, P>(), MvpView {
    private val lxApiLazy: LxApi by inject()

    fun getLxApi(): LxApi {
        return lxApiLazy
    }

    // The other forms callers reach the same LxApi by.
    val lxApi: LxApi @JvmName("lxApiValue") get() = lxApiLazy
    fun getLxService(): LxApi = lxApiLazy

    override fun showMvpLoading() {
        showLoadingDialog()
    }

    override fun dismissMvpLoading() {
        dismissLoading()
    }
}
