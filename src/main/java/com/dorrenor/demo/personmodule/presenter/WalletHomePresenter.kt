/*
 * Loads wallet account data through LxHttpUtil.exec with loading shown, and passes the result to
 * the activity even when it is null; HTTP and API failures go to WalletHomeHttpErrorToast and
 * WalletHomeApiErrorToast.
 */
package com.dorrenor.demo.personmodule.presenter

import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.response.wallet.AccountData
import com.dorrenor.demo.personmodule.WalletHomeActivity
import com.bralevex.library.baselibrary.http.LxHttpUtil

class WalletHomePresenter(val api: LxApi) {

    fun loadAccountData(activity: WalletHomeActivity) {
        LxHttpUtil.exec(api.accountsReal(), activity,
            isShowLoading = true,
            call = { result: AccountData? -> activity.showAccountData(result) },
            onHttpError = WalletHomeHttpErrorToast,
            onApiError = WalletHomeApiErrorToast
        )
    }


}
