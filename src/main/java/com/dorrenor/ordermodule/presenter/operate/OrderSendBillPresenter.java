/*
 * Loads an order's bill detail through the API and hands the first non-null result to the
 * fragment, retrying one second after any failed attempt. Each call to fetchBillDetail counts one
 * attempt in the static retryCount before it sends a request. A null result, an error callback or
 * an exception goes to scheduleRetry, which calls fetchBillDetail again only if the fragment is
 * still alive. After six attempts have failed, the next call sends no request: it resets the
 * counter and shows an error dialog offering customer service, or, with no activity, shows a toast
 * and opens the main activity.
 */
package com.dorrenor.ordermodule.presenter.operate;

import android.app.Activity;
import android.text.TextUtils;

import com.fenrano.api.DialogHelper;
import com.fenrano.api.FragmentChecker;
import com.fenrano.api.UiThreadHelper;
import com.torsavio.module.basecommon.LxApi;
import com.dorrenor.ordermodule.R;
import com.dorrenor.ordermodule.fragments.OrderSendBillFragment;
import com.dorrenor.widget.toast.ToastHelper;
import com.bralevex.library.baselibrary.base.BaseApplication;
import com.bralevex.library.baselibrary.cache.CommonCacheModel;
import com.bralevex.library.baselibrary.http.LxHttpUtil;
import com.bralevex.library.baselibrary.utils.JumpUtil;
import com.bralevex.library.log.LogUtil;
import com.bralevex.library.util.app.AppHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class OrderSendBillPresenter {

    private static final String TAG = "OrderSendBillPresenter";

    /**
     * Shared by every order and fragment; a non-null result, reaching the limit or a retry that
     * finds its page gone resets it to 0.
     */
    static int retryCount = 0;


    /**
     * An empty orderId or a null fragment returns at once without counting an attempt. Example
     * from a count of 0: calls one to six raise the count to 1 through 6 and each sends a request;
     * if all six fail, the seventh call, made by the sixth retry, finds 6 and shows the dialog
     * instead of sending a seventh request.
     */
    public static void fetchBillDetail(final String orderId, final OrderSendBillFragment fragment, final LxApi api) {

        LogUtil.i(TAG, "getBillDetail.count:", retryCount);
        if (TextUtils.isEmpty(orderId) || fragment == null) {
            return;
        }

        // 多次获取失败后提示联系客服
        if (retryCount >= 6) {
            // Resetting before the dialog gives a later fetch a fresh budget of six attempts.
            retryCount = 0;

            Activity activity = fragment.getActivity();
            if (activity == null) {
                ToastHelper.showError(BaseApplication.appContext.getString(R.string.str_order_state_error));
                JumpUtil.INSTANCE.gotoMainActivity();
                return;
            }

            // Pressing the dialog button calls the support phone from the cached common config, or
            // shows a busy toast when there is none, and finishes the activity in either case.
            DialogHelper.INSTANCE.showMessage(activity, fragment.getString(R.string.str_order_state_error),
                    fragment.getString(R.string.str_contact_customer_service),
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            String supportPhone = CommonCacheModel.getInstance().getCommonConfig().getSupportPhone();
                            if (supportPhone != null) {
                                AppHelper.callPage(activity, supportPhone);
                            } else {
                                ToastHelper.showInfo(BaseApplication.appContext.getString(R.string.support_busy));
                            }
                            activity.finish();
                            return null;
                        }
                    });

            return;
        }

        // Counted before the request is sent, so a failure callback that retries already sees this
        // attempt included.
        retryCount++;

        // All three failure routes, null result, error and exception, call scheduleRetry, so each
        // one uses up the same six-attempt budget.
        LxHttpUtil.exec(api.getBillDetail(orderId),
                null,
                false,
                result -> {
                    if (result != null) {
                        retryCount = 0;
                        fragment.showBillDetail(result);
                    } else {
                        scheduleRetry(orderId, fragment, api);
                    }
                    return null;
                },
                error -> {
                    scheduleRetry(orderId, fragment, api);
                    return null;
                },
                ex -> {
                    scheduleRetry(orderId, fragment, api);
                    return null;
                });
    }


    // 1秒后在页面仍有效时重试
    private static void scheduleRetry(final String orderId, final OrderSendBillFragment fragment, final LxApi api) {
        // The delayed task holds the fragment, and its liveness is checked when the task runs one
        // second later, not when the retry is scheduled.
        UiThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (FragmentChecker.isAlive(fragment)) {
                    fetchBillDetail(orderId, fragment, api);
                } else {
                    retryCount = 0;
                }
            }
        }, 1000);
    }

}
