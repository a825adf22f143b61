/*
 * Dialog used as the toast surface; it keeps its construction context so ToastManager can match it
 * to an activity, and its window never takes focus.
 */
package com.dorrenor.widget.toast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrenor.widget.R;

public class ToastDialog extends Dialog {

    private Context context;

    public ToastDialog(@NonNull Context context) {
        super(context, R.style.uikit_transparent_style);
        this.context = context;
        configureWindow();
    }

    private void configureWindow() {
        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        if (lp == null) return;
        // Assignment, not OR, leaves FLAG_NOT_FOCUSABLE as the only flag, so key input stays with
        // the window underneath.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        window.setAttributes(lp);
    }

    @Nullable
    public Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }
}
