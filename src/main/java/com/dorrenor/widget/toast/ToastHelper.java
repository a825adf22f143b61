/*
 * Static wrappers that turn a CharSequence into a ToastManager.enqueue call carrying the text as a
 * String, a duration and a type code. Every overload, with or without a Context, funnels through
 * showToast, which drops null text and maps Toast.LENGTH_LONG to 3500 ms. Overloads without a
 * duration pass Toast.LENGTH_SHORT, which is 0; ToastManager later swaps that for its 2000 ms
 * default because it is below 400.
 */
package com.dorrenor.widget.toast;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

@Deprecated
public class ToastHelper {

    /**
     * These type codes equal the ToastType values (1 info, 2 success, 3 error, 4 warning), which
     * ToastManager.display switches on to pick the icon.
     */
    private final static int TYPE_INFO = 1;
    private final static int TYPE_SUCCESS = 2;
    private final static int TYPE_ERROR = 3;
    private final static int TYPE_WARNING = 4;
    private final static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until setApplication is called; the overloads without a Context hand it to
     * showToast.
     */
    private static Application application;

    public static void setApplication(Application application) {
        ToastHelper.application = application;
    }

    /**
     * Among the overloads without a Context, this is the only one that defaults to the long 3500
     * ms duration.
     */
    public static void showInfoLong(CharSequence text) {
        showToast(application, text, Toast.LENGTH_LONG, TYPE_INFO);
    }

    public static void showInfo(CharSequence text) {
        showToast(application, text, Toast.LENGTH_SHORT, TYPE_INFO);
    }

    public static void showSuccess(CharSequence text) {
        showToast(application, text, Toast.LENGTH_SHORT, TYPE_SUCCESS);
    }

    public static void showWarning(CharSequence text) {
        showToast(application, text, Toast.LENGTH_SHORT, TYPE_WARNING);
    }

    @SuppressLint("ShowToast")
    private static void showToast(Context context, CharSequence text, int duration, int type) {
        // Null text stops here; empty text reaches enqueue and is dropped there.
        if (text == null) return;
        // Toast.LENGTH_LONG lasts as a system long toast does, 3.5 s; LENGTH_SHORT gets
        // ToastManager's default.
        ToastManager.enqueue(text.toString(), duration == Toast.LENGTH_LONG ? 3500 : duration, type);
    }

    @Deprecated
    public static void showInfoLong(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_LONG, TYPE_INFO);
    }

    @Deprecated
    public static void showInfo(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT, TYPE_INFO);
    }

    @Deprecated
    public static void showSuccess(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT, TYPE_SUCCESS);
    }

    public static void showError(CharSequence text) {
        showToast(application, text, Toast.LENGTH_SHORT, TYPE_ERROR);
    }

    /**
     * Duration goes through unchanged but for Toast.LENGTH_LONG; ToastManager replaces values under
     * 400 with its 2000 default when the toast is shown.
     */
    public static void showSuccess(CharSequence text, int duration) {
        showToast(application, text, duration, TYPE_SUCCESS);
    }

    /**
     * Passing 1, which is Toast.LENGTH_LONG, yields 3500 ms, while 300 reaches ToastManager
     * unchanged and becomes 2000 ms when shown.
     */
    public static void showWarning(CharSequence text, int duration) {
        showToast(application, text, duration, TYPE_WARNING);
    }

    public static void showError(CharSequence text, int duration) {
        showToast(application, text, duration, TYPE_ERROR);
    }

    @Deprecated
    public static void showSuccess(Context context, CharSequence text, int duration) {
        showToast(context, text, duration, TYPE_SUCCESS);
    }

    @Deprecated
    public static void showWarning(Context context, CharSequence text, int duration) {
        showToast(context, text, duration, TYPE_WARNING);
    }

    @Deprecated
    public static void showWarning(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT, TYPE_WARNING);
    }

    @Deprecated
    public static void showError(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT, TYPE_ERROR);
    }

    @Deprecated
    public static void showError(Context context, CharSequence text, int duration) {
        showToast(context, text, duration, TYPE_ERROR);
    }
}
