package com.fenrano.api

import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.business.webview.WebViewHyperTextFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Fetches one event message (GET v1/message/activity/detail) and shows it in the fragment. */
class MessageDetailPresenter(private val lxApi: LxApi) {

    fun fetchMessageDetail(fragment: WebViewHyperTextFragment, messageNo: String) {
        lxApi.getEventMessageDetail(messageNo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result -> result.data?.let { if (fragment.isAdded) fragment.showMessage(it) } }, {})
    }
}
