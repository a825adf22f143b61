package com.dorrenor.demo.personmodule.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorrenor.demo.personmodule.R;

/**
 * A withdrawal's status as a word in its colour: in progress or unknown (orange), failed (red),
 * paid out (green).
 */
public class WithdrawStatusView extends AppCompatTextView {

    /** In the order of the server's status codes. */
    public enum STATUS { unknow, error, successed }

    public WithdrawStatusView(Context context) {
        super(context);
    }

    public WithdrawStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The status of a server code; a code out of range is unknown. */
    public static STATUS of(Integer code) {
        return code == null || code < 0 || code >= STATUS.values().length ? STATUS.unknow : STATUS.values()[code];
    }

    public void setStatus(STATUS status) {
        switch (WithdrawStatusSwitchMap.STATUS_CASES[status.ordinal()]) {
            case 2:
                setText(R.string.str_withdraw_status_error);
                setTextColor(Color.RED);
                break;
            case 3:
                setText(R.string.str_withdraw_status_success);
                setTextColor(0xFF2E7D32);
                break;
            default:
                setText(R.string.str_withdraw_status_unknown);
                setTextColor(0xFFEF6C00);
        }
    }
}
