/*
 * Shows a dialog with an HTML title, an HTML message, a positive button and an optional negative
 * button. The Builder collects settings, and build() copies them onto a new dialog through its
 * setters. When the dialog is created, BaseDialog inflates the layout and calls initViews, which
 * applies the stored texts, colors and listeners to the views. Values set after that point are not
 * applied, because initViews reads them only at creation. Each button dismisses the dialog and
 * then passes the data string and the dialog to its listener.
 */
package com.dorrenor.widget.dialog;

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

/**
 * 带有标题、内容、双按钮的Dialog ，常用于提示消息
 */

public class TitleMsgDialog extends BaseDialog {

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    /**
     * An opaque string that the dialog never shows; it is handed back unchanged to whichever
     * listener fires, and may be null.
     */
    private String data;
    /**
     * In all four color fields, 0 means "keep the layout's color", so a fully transparent color
     * (0x00000000) cannot be applied.
     */
    private int messageColor;
    private int positiveColor;
    private int negativeColor;
    private int titleColor;
    /**
     * When true, both the negative button and the lin_btn view are hidden; the positive button
     * stays wired.
     */
    private boolean singleButton;
    private PositiveListener positiveListener;
    private NegativeListener negativeListener;

    public TitleMsgDialog(Context context) {
        super(context);
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setTitleColor(@ColorInt int color) {
        this.titleColor = color;
    }

    public void setSingleButton(boolean singleButton) {
        this.singleButton = singleButton;
    }

    public void setPositiveListener(PositiveListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setNegativeListener(NegativeListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_title_msg;
    }

    @Override
    public void initViews() {
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvMessage = findViewById(R.id.tv_message);
        Button btnPositive = findViewById(R.id.btn_positive);
        Button btnNegative = findViewById(R.id.btn_negative);
        View btnLin = findViewById(R.id.lin_btn);

        // Title and message go through Html.fromHtml, so markup is rendered and a literal "<" must
        // be escaped; a null or empty value leaves the layout's text.
        if (tvTitle != null && !TextUtils.isEmpty(title)) {
            tvTitle.setText(Html.fromHtml(title));
        }
        if (tvTitle != null && titleColor != 0) {
            tvTitle.setTextColor(titleColor);
        }

        if (tvMessage != null && !TextUtils.isEmpty(message)) {
            tvMessage.setText(Html.fromHtml(message));
        }
        if (tvMessage != null && messageColor != 0) {
            tvMessage.setTextColor(messageColor);
        }

        // Button labels are set as plain text, unlike the title and message.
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
                    // Dismissing before the listener runs means a listener that opens another
                    // dialog does so after this one closes; it still receives this dialog
                    // instance.
                    dismiss();
                    if (positiveListener != null) {
                        positiveListener.onClick(data, TitleMsgDialog.this);
                    }
                }
            });
        }
        if (btnNegative != null) {
            // singleButton is applied only inside this branch, so it has an effect only when the
            // layout provides btn_negative.
            btnNegative.setVisibility(singleButton ? View.GONE : View.VISIBLE);
            btnLin.setVisibility(singleButton ? View.GONE : View.VISIBLE);
            btnNegative.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    dismiss();
                    if (negativeListener != null) {
                        negativeListener.onClick(data, TitleMsgDialog.this);
                    }
                }
            });
        }
    }


    /**
     * Defaults: cancelable is true, colors are 0 (layout colors), and singleButton is false until
     * setSingleButton() is called, which cannot switch it back off.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String data;
        private String positiveText;
        private String negativeText;
        private int messageColor;
        private int positiveColor;
        private int negativeColor;
        private int titleColor;
        private boolean cancelable = true;
        private boolean singleButton;
        private TitleMsgDialog.PositiveListener positiveListener;
        private TitleMsgDialog.NegativeListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public TitleMsgDialog.Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public TitleMsgDialog.Builder setNegativeText(String text) {
            this.negativeText = text;
            return this;
        }

        public TitleMsgDialog.Builder setPositiveText(String text) {
            this.positiveText = text;
            return this;
        }

        public TitleMsgDialog.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public TitleMsgDialog.Builder setData(String data) {
            this.data = data;
            return this;
        }

        public TitleMsgDialog.Builder setMessageColor(@ColorInt int messageColor) {
            this.messageColor = messageColor;
            return this;
        }

        public TitleMsgDialog.Builder setNegativeColor(@ColorInt int color) {
            this.negativeColor = color;
            return this;
        }

        public TitleMsgDialog.Builder setPositiveColor(@ColorInt int color) {
            this.positiveColor = color;
            return this;
        }

        public TitleMsgDialog.Builder setTitleColor(@ColorInt int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public TitleMsgDialog.Builder setCancelable(boolean cancelAble) {
            this.cancelable = cancelAble;
            return this;
        }

        public TitleMsgDialog.Builder setSingleButton() {
            this.singleButton = true;
            return this;
        }

        public TitleMsgDialog.Builder setPositiveListener(TitleMsgDialog.PositiveListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public TitleMsgDialog.Builder setNegativeListener(TitleMsgDialog.NegativeListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        /**
         * Every call creates a new dialog, so one Builder can produce several dialogs with the
         * same settings.
         */
        public TitleMsgDialog build() {
            TitleMsgDialog dialog = new TitleMsgDialog(context);
            dialog.setData(data);
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setTitleColor(titleColor);
            dialog.setMessageColor(messageColor);
            dialog.setPositiveText(positiveText);
            dialog.setPositiveColor(positiveColor);
            dialog.setNegativeText(negativeText);
            dialog.setNegativeColor(negativeColor);
            dialog.setSingleButton(singleButton);
            dialog.setPositiveListener(positiveListener);
            dialog.setNegativeListener(negativeListener);
            // One cancelable flag controls both back-key cancelling and cancelling on a touch
            // outside the window.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }

        /**
         * Builds and shows in one step and returns the dialog so the caller can dismiss it later.
         */
        public TitleMsgDialog show() {
            TitleMsgDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }


    /**
     * Called after the dialog is dismissed, with the value from setData, which may be null.
     */
    public interface PositiveListener {
        void onClick(String data, TitleMsgDialog dialog);
    }

    public interface NegativeListener {
        void onClick(String data, TitleMsgDialog dialog);
    }
}
