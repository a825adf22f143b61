/*
 * Shows an alert with an HTML message, a positive button and an optional negative button, with no
 * title. The Builder gathers settings and build() copies them onto a new dialog. When the dialog
 * is created, BaseDialog inflates dialog_alert and calls initViews, which reads the stored fields
 * once to fill the views and wire the buttons. Either button dismisses the dialog before passing
 * the data string and the dialog to its listener.
 */
package com.dorrenor.widget.dialog.loading;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.dorrenor.widget.R;
import com.dorrenor.widget.base.DebouncedClickListener;
import com.dorrenor.widget.dialog.base.BaseDialog;

public class SkioAlertDialog extends BaseDialog {


    private String message;
    private String positiveText;
    private String negativeText;
    /**
     * Never displayed; it is returned unchanged to the listener of whichever button is pressed,
     * and may be null.
     */
    private String data;
    /**
     * A value of 0 in this or either button color keeps the layout's color, so transparent black
     * cannot be set.
     */
    private int messageColor;
    private int positiveColor;
    private int negativeColor;
    /**
     * When true, hides the negative button and the lin_btn view, leaving only the positive button.
     */
    private boolean singleButton;
    private SkioAlertDialog.PositiveListener positiveListener;
    private SkioAlertDialog.NegativeListener negativeListener;

    public SkioAlertDialog(Context context) {
        super(context);
    }

    public void setData(String data) {
        this.data = data;
    }


    public void setMessage(String message) {
        this.message = message;
    }

    public void setPositiveText(String text) {
        this.positiveText = text;
    }

    public void setNegativeText(String text) {
        this.negativeText = text;
    }

    public void setMessageColor(@ColorInt int messageColor) {
        this.messageColor = messageColor;
    }

    public void setPositiveColor(@ColorInt int color) {
        this.positiveColor = color;
    }

    public void setNegativeColor(@ColorInt int color) {
        this.negativeColor = color;
    }


    public void setSingleButton(boolean singleButton) {
        this.singleButton = singleButton;
    }

    public void setPositiveListener(SkioAlertDialog.PositiveListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setNegativeListener(SkioAlertDialog.NegativeListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_alert;
    }

    @Override
    public void initViews() {
        TextView tvMessage = findViewById(R.id.tv_message);
        Button btnPositive = findViewById(R.id.btn_positive);
        Button btnNegative = findViewById(R.id.btn_negative);
        View btnLin = findViewById(R.id.lin_btn);



        // The message is parsed as HTML, so tags are rendered; a null or empty message keeps the
        // layout's default text.
        if (tvMessage != null && !TextUtils.isEmpty(message)) {
            tvMessage.setText(Html.fromHtml(message));
        }
        if (tvMessage != null && messageColor != 0) {
            tvMessage.setTextColor(messageColor);
        }
        // Button labels are plain text, and an empty label keeps the text from the layout.
        if (btnPositive != null && !TextUtils.isEmpty(positiveText)) {
            btnPositive.setText(positiveText);
        }
        if (btnPositive != null && positiveColor != 0) {
            btnPositive.setTextColor(positiveColor);
        }
        if (btnNegative != null && !TextUtils.isEmpty(negativeText)) {
            btnNegative.setText(negativeText);
        }
        if (btnNegative != null && negativeColor != 0) {
            btnNegative.setTextColor(negativeColor);
        }
        if (btnPositive != null) {
            btnPositive.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    // The dialog closes first, so the listener runs with it already dismissed and
                    // can safely show another dialog.
                    dismiss();
                    if (positiveListener != null) {
                        positiveListener.onClick(data, SkioAlertDialog.this);
                    }
                }
            });
        }
        if (btnNegative != null) {
            // The visibility is set only when the layout provides btn_negative; in single-button
            // mode lin_btn is hidden along with it.
            btnNegative.setVisibility(singleButton ? View.GONE : View.VISIBLE);
            btnLin.setVisibility(singleButton ? View.GONE : View.VISIBLE);
            btnNegative.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    dismiss();
                    if (negativeListener != null) {
                        negativeListener.onClick(data, SkioAlertDialog.this);
                    }
                }
            });
        }
    }


    /**
     * Starts cancelable with both buttons and layout colors; setSingleButton() only turns
     * single-button mode on.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String data;
        private String positiveText;
        private String negativeText;
        private int messageColor;
        private int positiveColor;
        private int negativeColor;
        private boolean cancelable = true;
        private boolean singleButton;
        private SkioAlertDialog.PositiveListener positiveListener;
        private SkioAlertDialog.NegativeListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public SkioAlertDialog.Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public SkioAlertDialog.Builder setNegativeText(String text) {
            this.negativeText = text;
            return this;
        }

        public SkioAlertDialog.Builder setPositiveText(String text) {
            this.positiveText = text;
            return this;
        }


        public SkioAlertDialog.Builder setData(String data) {
            this.data = data;
            return this;
        }

        public SkioAlertDialog.Builder setMessageColor(@ColorInt int messageColor) {
            this.messageColor = messageColor;
            return this;
        }

        public SkioAlertDialog.Builder setNegativeColor(@ColorInt int color) {
            this.negativeColor = color;
            return this;
        }

        public SkioAlertDialog.Builder setPositiveColor(@ColorInt int color) {
            this.positiveColor = color;
            return this;
        }


        public SkioAlertDialog.Builder setCancelable(boolean cancelAble) {
            this.cancelable = cancelAble;
            return this;
        }

        public SkioAlertDialog.Builder setSingleButton() {
            this.singleButton = true;
            return this;
        }

        public SkioAlertDialog.Builder setPositiveListener(SkioAlertDialog.PositiveListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public SkioAlertDialog.Builder setNegativeListener(SkioAlertDialog.NegativeListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        /**
         * Each call returns a new dialog carrying all the Builder's current values.
         */
        public SkioAlertDialog build() {
            SkioAlertDialog dialog = new SkioAlertDialog(context);
            dialog.setData(data);
            dialog.setMessage(message);
            dialog.setMessageColor(messageColor);
            dialog.setPositiveText(positiveText);
            dialog.setPositiveColor(positiveColor);
            dialog.setNegativeText(negativeText);
            dialog.setNegativeColor(negativeColor);
            dialog.setSingleButton(singleButton);
            dialog.setPositiveListener(positiveListener);
            dialog.setNegativeListener(negativeListener);
            // The single cancelable flag sets both back-key cancellation and cancellation on an
            // outside touch.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }

        /**
         * Returns the shown dialog so the caller can keep a handle to dismiss it.
         */
        public SkioAlertDialog show() {
            SkioAlertDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }


    /**
     * Receives the setData value, possibly null, after the dialog has been dismissed.
     */
    public interface PositiveListener {
        void onClick(String data, SkioAlertDialog dialog);
    }

    public interface NegativeListener {
        void onClick(String data, SkioAlertDialog dialog);
    }
}
