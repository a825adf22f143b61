/*
 * Drives a driver's go-online and go-offline flow. beginWork can first check for an order already
 * in service, otherwise it requests to start work, and stopWork requests to stop work. Each flow
 * reports its outcome by posting to the LiveData fields the caller observes. Both flows clear the
 * session's new-user flag before the start or stop request, and set it back to true in every
 * success and failure callback. Request coordinates come from the session's last location, and a
 * user with no car number also triggers a separate driver-info fetch.
 */
package com.torsavio.module.business.viewmodel

import android.app.Dialog
import android.content.Context
import androidx.core.app.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import com.fenrano.api.CommonHelper
import com.fenrano.api.DialogHelper
import com.fenrano.api.SessionManager
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.event.AuthStatusEvent
import com.torsavio.module.basecommon.request.CoordinateRequest
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.business.R
import com.torsavio.module.business.model.entity.ResultEntity
import com.dorrenor.widget.dialog.loading.LoadingDialog
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.cache.CommonCacheModel
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.http.HttpResult
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.covid.gotoReportEdit
import com.bralevex.library.covid.gotoReportResult
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError
import com.bralevex.library.http.extens.async
import com.bralevex.library.tts.SpeechManager
import com.bralevex.library.tts.config.Scene
import com.bralevex.library.util.app.ActivityLifecycleManager
import io.reactivex.Single
import org.greenrobot.eventbus.EventBus

class HandleWorkViewModel(

    private var api: LxApi

) : ViewModel() {

    /**
     * Each field is exposed directly and through a getter/setter pair. Callbacks post through the
     * getters, so a LiveData passed to a setter receives all later results, while observers of the
     * replaced instance receive nothing more.
     */
    internal var orderLiveData = MutableLiveData<OrderEntity>()

    internal var ttsLiveData = MutableLiveData<Boolean>()

    internal var resultLiveData = MutableLiveData<ResultEntity>()

    internal var stopWorkLiveData = MutableLiveData<Any>()

    internal var messageLiveData = MutableLiveData<String>()

    fun setTtsLiveData(ttsLiveData: MutableLiveData<Boolean>) {
        this.ttsLiveData = ttsLiveData
    }

    fun getOrderLiveData(): MutableLiveData<OrderEntity> {
        return orderLiveData
    }

    fun getResultLiveData(): MutableLiveData<ResultEntity> {
        return resultLiveData
    }

    fun getTtsLiveData(): MutableLiveData<Boolean> {
        return ttsLiveData
    }

    fun getMessageLiveData(): MutableLiveData<String> {
        return messageLiveData
    }

    fun getStopWorkLiveData(): MutableLiveData<Any> {
        return stopWorkLiveData
    }

    fun setResultLiveData(resultLiveData: MutableLiveData<ResultEntity>) {
        this.resultLiveData = resultLiveData
    }

    fun setMessageLiveData(messageLiveData: MutableLiveData<String>) {
        this.messageLiveData = messageLiveData
    }

    fun setStopWorkLiveData(stopWorkLiveData: MutableLiveData<Any>) {
        this.stopWorkLiveData = stopWorkLiveData
    }

    fun getApi(): LxApi {
        return this.api
    }

    fun setApi(api: LxApi) {
        this.api = api
    }

    fun setOrderLiveData(orderLiveData: MutableLiveData<OrderEntity>) {
        this.orderLiveData = orderLiveData
    }

    /**
     * context is cast to LifecycleOwner for exec, so it must be one. isDialog shows a loading
     * dialog only around the current-order query, and only when context is a ComponentActivity.
     * useTts makes the success callback speak a prompt.
     */
    fun beginWork(
        context: Context?,
        queryOrder: Boolean = true,
        isDialog: Boolean = false,
        useTts: Boolean = false
    ) {
        val user = SessionManager.instance().getUser()
        // 如果有车牌号，去掉该接口任务
        if (user.carNo.isNullOrEmpty()) {
            queryDriverInfo(context)
        }

        val task: Single<HttpResult<Any>> = if (queryOrder) {
            // withLoadingDialog is applied before flatMap, so the dialog closes as soon as the
            // current-orders call ends, even if the chain then never completes.
            api.currentOrders().async().withLoadingDialog(
                if (isDialog && context is ComponentActivity) {
                    LoadingDialog.show(
                        context, null
                    )
                } else {
                    null
                }
            ).flatMap { result: HttpResult<OrderEntity> ->
                if (result.isSuccess) {
                    val orderEntity = result.data
                    return@flatMap if (null != orderEntity) {
                        SessionManager.instance().setOrderInService(orderEntity)
                        getOrderLiveData().postValue(orderEntity)
                        // Single.never stops exec from firing any callback, so when an order is
                        // already in service neither the online status nor the new-user flag
                        // changes.
                        Single.never<HttpResult<Any>>()
                    } else {
                        startWork()
                    }
                }
                // This line is reached only when isSuccess is false, and a missing code becomes
                // -1. For example, a failed result with a null code and msg "x" reaches the third
                // callback as code -1, msg "x".
                Single.error<HttpResult<Any>>(VenusApiException(result.code ?: -1, result.msg))
            }
        } else {
            // Without the order check, startWork is called here, so the new-user flag is cleared
            // before the task is even subscribed.
            startWork()
        }

        LxHttpUtil.exec(
            task,
            context as LifecycleOwner,
            {
                SessionManager.instance()
                    .setNewUser(true)
                // 上线
                SessionManager.instance().setOnlineStatus()
                // Which prompt is spoken depends on isOnline, read right after setOnlineStatus.
                // ttsLiveData receives useTts whether or not anything was spoken.
                if (useTts) {
                    if (SessionManager.instance().isOnline()) {
                        SpeechManager.speak(
                            context.getString(R.string.prompt_protect_covid_19_when_start_work),
                            Scene.Application,
                            5
                        )
                    } else {
                        SpeechManager.speak("系统正在为您加速派单", Scene.Application)
                    }
                }
                getTtsLiveData().postValue(useTts)
            },
            {
                SessionManager.instance()
                    .setNewUser(true)
                // Transport-level failures post their errorCode and msg as a ResultEntity, with no
                // health-report handling.
                getResultLiveData().postValue(ResultEntity(it.errorCode, it.msg))
            },
            {
                SessionManager.instance()
                    .setNewUser(true)
                // 因没有报备，或报备一段时间，需要做一次报备提示
                when (it.code) {
                    // Code 102006 opens the health-report dialog with first-time wording, 102007
                    // opens it with repeat wording, and 102008 jumps to the report result screen.
                    // Every API error, these included, is still posted to resultLiveData
                    // afterwards.
                    102006 -> {
                        showHealthReportPrompt(
                            false
                        )
                    }
                    102007 -> {
                        showHealthReportPrompt(
                            true
                        )
                    }
                    102008 -> {
                        JumpUtil.gotoReportResult()
                    }
                }
                getResultLiveData().postValue(ResultEntity(it.code, it.msg))
            }
        )
    }

    /**
     * Clears the new-user flag, then builds the start request. With no location, all three
     * coordinates are null, and the altitude is computed only when a location exists.
     */
    private fun startWork(): Single<HttpResult<Any>> {
        SessionManager.instance()
            .setNewUser(false)
        val request = CoordinateRequest(
            SessionManager.instance().getLocation()?.longitude,
            SessionManager.instance().getLocation()?.latitude,
            SessionManager.instance().getLocation()?.let { CommonHelper.getAltitude(it) }
        )
        return api.startWork(request).async()
    }

    /**
     * Shows nothing when there is no foreground activity. again switches both the message and the
     * button text to the repeat variant and is passed on to the report editor. A missing brand
     * name is replaced by a single space.
     */
    private fun showHealthReportPrompt(again: Boolean) {
        ActivityLifecycleManager.foregroundActivity?.let { activity ->
            val content = if (!again) {
                activity.getString(R.string.prompt_daily_health_report)
            } else {
                activity.getString(R.string.prompt_daily_health_report_repeat)
            }
            val buttonText: String = if (!again) {
                activity.getString(R.string.str_goto_report)
            } else {
                activity.getString(R.string.str_goto_upload)
            }
            DialogHelper.showAlertMessage(activity,
                content,
                buttonText,
                {
                    JumpUtil.gotoReportEdit(again, CommonCacheModel.getInstance().commonConfig.brandName ?: " ")
                })
        }
    }

    /**
     * Reads the location once, so all coordinates come from the same value. showLoading controls
     * both the dialog passed to exec and whether the stop prompt is spoken. The session goes
     * offline only on success, and both failure kinds post just their message to messageLiveData.
     */
    fun stopWork(context: Context?, showLoading: Boolean = false) {
        val location = SessionManager.instance().getLocation()
        val request = CoordinateRequest(
            location?.longitude,
            location?.latitude,
            location?.let { CommonHelper.getAltitude(it) }
        )
        SessionManager.instance()
            .setNewUser(false)
        LxHttpUtil.exec(
            api.stopWork(request),
            context as LifecycleOwner,
            if (showLoading && context is ComponentActivity) LoadingDialog.show(
                context,
                null
            ) else null,
            {
                SessionManager.instance()
                    .setNewUser(true)
                if (showLoading) {
                    SpeechManager.speak(
                        BaseApplication.appContext.getString(R.string.str_stop_order),
                        Scene.Application
                    )
                }
                SessionManager.instance()
                    .setOfflineStatus()
                getStopWorkLiveData().postValue(it)
            },
            {
                SessionManager.instance()
                    .setNewUser(true)
                getMessageLiveData().postValue(it.msg)
            },
            {
                SessionManager.instance()
                    .setNewUser(true)
                getMessageLiveData().postValue(it.msg)
            }
        )
    }

    /**
     * Ignores a null user. A user whose audit status is processing, failed or none triggers
     * AuthStatusEvent(false) on the default EventBus and is not saved; any other user is saved to
     * the session.
     */
    private class AuditStatusChecker :(UserEntity?) -> Unit{

        override fun invoke(userEntity: UserEntity?) {
            userEntity?.also {
                if (it.auditStatus == UserEntity.AuthStatus.AUTH_PROCESSING.state
                    || it.auditStatus == UserEntity.AuthStatus.AUTH_FAIL.state
                    || it.auditStatus == UserEntity.AuthStatus.NO_AUTH.state) {
                    EventBus.getDefault().post(AuthStatusEvent(false))
                } else {
                    SessionManager.instance()
                        .saveUser(it, false)
                }
            }
        }
    }

    /**
     * No-op handlers, so driver-info failures are dropped without posting anything.
     */
    private class IgnoreHttpErrorHandler :(VenusHttpError) -> Unit{

        override fun invoke(error: VenusHttpError) {

        }
    }

    private class IgnoreApiErrorHandler :(VenusApiException) -> Unit{
        override fun invoke(ex: VenusApiException) {

        }
    }

    /**
     * A fire-and-forget fetch whose only effects come from AuditStatusChecker.
     */
    fun queryDriverInfo(context: Context?) {
        LxHttpUtil.exec(
            api.getDriverInfo(),
            context as LifecycleOwner,
            AuditStatusChecker(),
            IgnoreHttpErrorHandler(),
            IgnoreApiErrorHandler()
        )
    }

    /**
     * Shows the dialog when the Single is subscribed and dismisses it after success, error or
     * disposal. The outer subscribeOn makes the subscription, and so dialog.show, happen on the
     * main thread.
     */
    private fun <T> Single<T>.withLoadingDialog(dialog: Dialog?): Single<T> {
        return this
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                dialog?.show()
            }
            .subscribeOn(AndroidSchedulers.mainThread())
            .doFinally {
                dialog?.dismiss()
            }
    }
}
