package com.dorrenor.widget.dialog.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with an optional message, shown over the screen while work runs; touches outside it
 * do not close it.
 */
public class LoadingDialog {

    public static Dialog show(Context context, String message) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // 24 dp in pixels, truncated: at density 2.75 it is 66.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        // ARGB: black at alpha 0xCC, about 80% opaque.
        content.setBackgroundColor(0xCC000000);
        content.addView(new ProgressBar(context));
        // A null or empty message shows the spinner alone.
        if (message != null && !message.isEmpty()) {
            TextView text = new TextView(context);
            text.setTextColor(Color.WHITE);
            text.setText(message);
            content.addView(text);
        }
        Dialog dialog = new Dialog(context);
        dialog.setContentView(content);
        // The back key still cancels it. Only touches outside are ignored.
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            // Clears the window's own background so only the dark panel shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        // The caller must dismiss it.
        return dialog;
    }
}
