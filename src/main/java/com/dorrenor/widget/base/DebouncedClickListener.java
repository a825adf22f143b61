/*
 * Passes a click on to onSingleClick only when more than 500 ms have passed since the last click
 * this listener instance let through. Because lastClickTime starts at 0, the first click always
 * passes.
 */
package com.dorrenor.widget.base;

import android.view.View;

/**
 * 防止短时间内连续点击
 */

public abstract class DebouncedClickListener implements View.OnClickListener {
    private static final int DEBOUNCE_INTERVAL_MS = 500;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Example: clicks at 10000, 10400 and 10600 ms run only the first and the third, because
        // the dropped click does not move lastClickTime.
        if (now - lastClickTime > DEBOUNCE_INTERVAL_MS) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    protected abstract void onSingleClick(View v);
}
