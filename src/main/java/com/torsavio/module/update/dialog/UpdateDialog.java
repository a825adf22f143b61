package com.torsavio.module.update.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.torsavio.module.update.R;

/**
 * The app-update dialog: its cancel button dismisses it and its update button hands the click on
 * to clickListener, both through DismissClickListener and ForwardClickListener.
 */
public class UpdateDialog extends Dialog {

    /**
     * Null until the caller sets it after construction. The confirm button hands its clicks to it.
     */
    public View.OnClickListener clickListener;

    public UpdateDialog(Context context) {
        super(context);
        // The content view must be set before findViewById, or the buttons are not found.
        setContentView(R.layout.dialog_update);
        findViewById(R.id.btn_update_cancel).setOnClickListener(new DismissClickListener(this));
        findViewById(R.id.btn_update_confirm).setOnClickListener(new ForwardClickListener(this));
    }
}
