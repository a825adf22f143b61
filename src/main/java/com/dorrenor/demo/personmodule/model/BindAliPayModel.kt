/*
 * Handles a bind-account screen: it requests a verification code for a phone number, runs a
 * 60-second lock on sending another code, and submits the binding. Results and countdown ticks go
 * to the screen through the LiveData fields, and failures of either request appear as error toasts
 * on activity. activity must be set before these calls, since each request uses it and
 * startCountdown casts it to LifecycleOwner to tie disposal to ON_DESTROY. codeSendEnabled is
 * shared by sendVerifyCode and the countdown callbacks, and it gates repeated sends.
 */
package com.dorrenor.demo.personmodule.model

import android.annotation.SuppressLint
import android.util.ArrayMap
import androidx.core.app.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.request.BindAliPayAccountRequest
import com.dorrenor.widget.toast.ToastHelper
import com.bralevex.library.baselibrary.http.RequestUtil
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.http.extens.bindLifecycle
import com.bralevex.library.login.http.ApiManager
import io.reactivex.Observable
import io.reactivex.Observer
import java.util.concurrent.TimeUnit

class BindAliPayModel(var api: LxApi) : ViewModel() {
    /**
     * Length of the send lock in seconds; it also sets the tick count, which is this value plus
     * one.
     */
    private val countdownSeconds = 60
    var activity: ComponentActivity? = null

    /**
     * Gets the bind response body after a successful bindAliPayAccount; failures post nothing
     * here.
     */
    var bindResultLiveData: MutableLiveData<Any> = MutableLiveData()

    var verifyCodeLiveData: MutableLiveData<Any> = MutableLiveData()

    /**
     * Remaining seconds, posted once per tick on the main thread.
     */
    var countdownLiveData: MutableLiveData<Long> = MutableLiveData()

    /**
     * Start and end are posted as null, so observers only learn that the event happened.
     */
    var countdownStartLiveData: MutableLiveData<Any> = MutableLiveData()

    var countdownEndLiveData: MutableLiveData<Any> = MutableLiveData()

    /**
     * When false, sendVerifyCode returns at once without making a request.
     */
    var codeSendEnabled = true

    fun sendVerifyCode(phone: String) {
        // Ignores taps while a countdown is running; the flag is cleared in onSubscribe and set
        // again in onComplete, or when the screen's end disposes the countdown.
        if (!codeSendEnabled) return
        val loginApi = ApiManager.getInstance().loginApi
        val map = ArrayMap<String, String>()
        map["phone"] = phone
        map["type"] = "3"

        // The countdown starts only after the server accepts the code request, so a failed request
        // leaves sending enabled.
        loginApi.verifyCode(RequestUtil.create(map)).exec(activity, true,
                success = {
                    verifyCodeLiveData.postValue(it)
                    startCountdown()
                },
                httpError = { ToastHelper.showError(activity, it.msg) },
                apiError = { ToastHelper.showError(activity, it.msg) })
    }


    fun bindAliPayAccount(alipayLoginId: String, verifyCode: String) {
        api.bindAliPayAccount(BindAliPayAccountRequest(alipayLoginId, verifyCode)).exec(activity, true,
                success = {
                    bindResultLiveData.postValue(it)
                },
                httpError = { ToastHelper.showError(activity, it.msg) },
                apiError = { ToastHelper.showError(activity, it.msg) })
    }

    // Emits the remaining seconds once per second, from countdownSeconds down to 0.
    @SuppressLint("AutoDispose")
    fun startCountdown() {
        // The interval fires immediately and then every second as t = 0, 1, 2 and so on; take(61)
        // stops after t = 60, and the map turns these into 60, 59, down to 0.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take((countdownSeconds + 1).toLong())
            .map { t -> countdownSeconds - t }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnDispose { codeSendEnabled = true }
            .bindLifecycle(activity as LifecycleOwner, Lifecycle.Event.ON_DESTROY)
            .subscribe(object : Observer<Long> {
                // This runs when the subscription is made, before the first tick, so sending is
                // locked from the moment the countdown begins.
                override fun onSubscribe(d: Disposable) {
                    codeSendEnabled = false
                    countdownStartLiveData.postValue(null)
                }

                override fun onNext(t: Long) {
                    countdownLiveData.postValue(t)
                }

                override fun onError(e: Throwable) {
                }

                // Completion reenables sending; disposal on ON_DESTROY does so in doOnDispose.
                override fun onComplete() {
                    codeSendEnabled = true
                    countdownEndLiveData.postValue(null)
                }

            })
    }
}
