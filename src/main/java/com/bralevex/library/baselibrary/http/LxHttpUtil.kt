package com.bralevex.library.baselibrary.http

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError
import com.bralevex.library.http.extens.async
import com.bralevex.library.http.extens.bindLifecycle
import com.bralevex.library.http.util.VenusHttpLocaleConfig
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import io.reactivex.Single
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

/**
 * Runs a request and hands its outcome to one of three callbacks: success with the data, the
 * server's error code (VenusApiException), or a failed request (VenusHttpError). A LifecycleOwner
 * owner ends the request when it is destroyed; a loading dialog is dismissed when it is done.
 */
class LxHttpUtil {
    companion object {

        /**
         * success gets the data only when code is SUCCESS, and that data may still be null.
         */
        @JvmStatic
        fun <T> exec(
            single: Single<HttpResult<T>>, owner: Any?, dialog: Dialog?,
            success: (T?) -> Unit, httpError: (VenusHttpError) -> Unit, apiException: (VenusApiException) -> Unit
        ) {
            // doFinally dismisses the dialog after success, error or disposal, so it never stays
            // open.
            val request = single.async().doFinally { dialog?.dismiss() }
            val onSuccess = { result: HttpResult<T> ->
                if (result.isSuccess) success(result.data) else apiException(VenusApiException(result.code ?: -1, result.msg))
            }
            // A VenusApiException raised upstream keeps its server code; every other failure
            // becomes a VenusHttpError.
            val onError = { t: Throwable -> if (t is VenusApiException) apiException(t) else httpError(toHttpError(t)) }
            // Any other owner (null or a plain object) leaves the request running until it ends.
            if (owner is LifecycleOwner) {
                // Disposed at ON_DESTROY; after that no callback runs, but the dialog is still
                // dismissed.
                request.bindLifecycle(owner, Lifecycle.Event.ON_DESTROY).subscribe(onSuccess, onError)
            } else {
                request.subscribe(onSuccess, onError)
            }
        }

        /**
         * A loading dialog needs an Activity owner; with any other owner, or isShowLoading false,
         * none is shown.
         */
        @JvmStatic
        fun <T> exec(
            single: Single<HttpResult<T>>, owner: Any?, isShowLoading: Boolean,
            call: (T?) -> Unit, onHttpError: (VenusHttpError) -> Unit, onApiError: (VenusApiException) -> Unit
        ) = exec(single, owner, if (isShowLoading && owner is Activity) ProgressDialog.show(owner, null, null) else null, call, onHttpError, onApiError)

        /**
         * The cast selects the overload that takes a dialog.
         */
        @JvmStatic
        fun <T> exec(
            single: Single<HttpResult<T>>, owner: Any?,
            success: (T?) -> Unit, httpError: (VenusHttpError) -> Unit, apiException: (VenusApiException) -> Unit
        ) = exec(single, owner, null as Dialog?, success, httpError, apiException)

        /** isShowError: the error's message is also shown as a toast when owner is a Context. */
        @JvmName("execShowingError")
        fun <T> Single<HttpResult<T>>.exec(
            owner: Any?, isShowError: Boolean,
            onSuccess: (T?) -> Unit, onError: (VenusHttpError) -> Unit, onApiException: (VenusApiException) -> Unit
        ) {
            // No toast when isShowError is false, owner is no Context, or the message is null or
            // empty.
            val toast = { msg: String? ->
                if (isShowError && owner is Context && !msg.isNullOrEmpty()) Toast.makeText(owner, msg, Toast.LENGTH_SHORT).show()
            }
            // The caller's callback runs first, then the toast.
            exec(this, owner, onSuccess, { onError(it); toast(it.msg) }, { onApiException(it); toast(it.msg) })
        }

        private fun toHttpError(t: Throwable): VenusHttpError {
            // Each failure type gets its message from VenusHttpLocaleConfig; any other type gets
            // otherException's.
            val msg = when (t) {
                is SocketTimeoutException -> VenusHttpLocaleConfig.socketTimeoutException
                is ConnectException -> VenusHttpLocaleConfig.connectException
                is UnknownHostException -> VenusHttpLocaleConfig.unknownHostException
                is HttpException -> VenusHttpLocaleConfig.httpException
                is JsonDataException, is JsonEncodingException -> VenusHttpLocaleConfig.parseException
                is SSLHandshakeException -> VenusHttpLocaleConfig.sslHandshakeException
                is NullPointerException -> VenusHttpLocaleConfig.nullPointerException
                else -> VenusHttpLocaleConfig.otherException
            }
            // Only an HttpException carries an HTTP status, e.g. a 503 reply gives 503; every
            // other failure gives -1.
            return VenusHttpError(if (t is HttpException) t.code() else -1, msg, t)
        }
    }
}

/**
 * The top-level forms only forward to LxHttpUtil.
 */
fun <T> exec(
    single: Single<HttpResult<T>>, owner: Any?,
    success: (T?) -> Unit, httpError: (VenusHttpError) -> Unit, apiException: (VenusApiException) -> Unit
) = LxHttpUtil.exec(single, owner, success, httpError, apiException)

/**
 * showLoading shows a dialog only for an Activity owner.
 */
fun <T> exec(
    single: Single<HttpResult<T>>, owner: Any?, showLoading: Boolean,
    success: (T?) -> Unit, httpError: (VenusHttpError) -> Unit, apiException: (VenusApiException) -> Unit
) = LxHttpUtil.exec(single, owner, showLoading, success, httpError, apiException)

/** The callers name the callbacks success/onSuccess, httpError/onHttpError and apiError/onApiError. */
fun <T> Single<HttpResult<T>>.exec(
    owner: Any?, showLoading: Boolean,
    success: ((T?) -> Unit)? = null, httpError: ((VenusHttpError) -> Unit)? = null, apiError: ((VenusApiException) -> Unit)? = null,
    onSuccess: ((T?) -> Unit)? = null, onHttpError: ((VenusHttpError) -> Unit)? = null, onApiError: ((VenusApiException) -> Unit)? = null
) = LxHttpUtil.exec(this, owner, showLoading, success ?: onSuccess ?: {}, httpError ?: onHttpError ?: {}, apiError ?: onApiError ?: {})

/** As above, without a loading dialog; the error callback is also named apiException. */
fun <T> Single<HttpResult<T>>.exec(
    entity: Any?,
    success: ((T?) -> Unit)? = null, httpError: ((VenusHttpError) -> Unit)? = null, apiException: ((VenusApiException) -> Unit)? = null,
    onSuccess: ((T?) -> Unit)? = null, onHttpError: ((VenusHttpError) -> Unit)? = null, onApiError: ((VenusApiException) -> Unit)? = null,
    apiError: ((VenusApiException) -> Unit)? = null
) = LxHttpUtil.exec(this, entity, success ?: onSuccess ?: {}, httpError ?: onHttpError ?: {}, apiException ?: apiError ?: onApiError ?: {})
