/*
 * Fetches one bill's detail by its number through the API and passes it to the wallet detail
 * activity, showing a toast when the request fails with an HTTP or API error.
 */
package com.dorrenor.demo.personmodule.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.torsavio.module.basecommon.LxApi;
import com.torsavio.module.basecommon.response.wallet.Bill;
import com.dorrenor.demo.personmodule.WalletDetailActivity;
import com.dorrenor.widget.toast.ToastHelper;
import com.bralevex.library.baselibrary.http.LxHttpUtil;
import com.bralevex.library.http.entity.VenusApiException;
import com.bralevex.library.http.entity.VenusHttpError;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class WalletDetailPresenter {

    private LxApi api;

    public WalletDetailPresenter(LxApi api) {
        this.api = api;
    }

    /**
     * Each call starts a new request; the activity serves both as the request's context and as the
     * receiver of the result.
     */
    public void loadBillDetail(String billNo, WalletDetailActivity activity) {

        LxHttpUtil.exec(
                api.transNoDetail(billNo),
                activity,
                true,
                new Function1<Bill, Unit>() {
                    @Override
                    public Unit invoke(Bill response) {
                        activity.showBillDetail(response);
                        return null;
                    }
                },
                new Function1<VenusHttpError, Unit>() {
                    @Override
                    public Unit invoke(VenusHttpError venusHttpError) {
                        showToast(activity, venusHttpError.getMsg());
                        return null;
                    }
                },
                new Function1<VenusApiException, Unit>() {
                    @Override
                    public Unit invoke(VenusApiException venusApiException) {
                        showToast(activity, venusApiException.getMsg());
                        return null;
                    }
                }
        );
    }

    /**
     * Falls back to a fixed connection-failure message when the error text is null or empty, so a
     * toast is still shown.
     */
    private void showToast(Context context, String msg) {
        ToastHelper.showInfo(
                context,
                TextUtils.isEmpty(msg) ? "连接失败，请检查网络连接" : msg
        );
    }
}
