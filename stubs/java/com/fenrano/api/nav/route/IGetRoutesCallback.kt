package com.fenrano.api.nav.route

import com.fenrano.api.nav.DNavRoute

/** Stand-in for the DiDi navigation SDK's route answer (the SDK is not published). */
interface IGetRoutesCallback {
    fun onFail(message: String)

    fun onSuccess(routes: MutableList<out DNavRoute>)
}
