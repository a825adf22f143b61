/*
 * Base for the app's dialogs, with the common_dialog theme by default. In onCreate it inflates the
 * layout id a subclass returns, sets it as content filling the window, and then calls initViews so
 * the subclass can find and fill its views.
 */
package com.dorrenor.widget.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dorrenor.widget.R;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        this(context, R.style.common_dialog);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected abstract int getLayoutId();

    public abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the root view's own XML layout params are dropped; the
        // MATCH_PARENT params below are used in their place.
        View rootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        // The content fills the dialog window both ways.
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(rootView,params);
        // Runs after setContentView, because findViewById in a subclass returns null until the
        // content is set.
        initViews();
    }
}
