/*
 * Shield delegate for the driver role. It inflates the shield layout into the host
 * SafetyGuardView, places the label on the side given by style, and turns raw touches on the
 * shield into clicks on the host. The touch listener sets and clears the inherited touching flag
 * and uses touchSlop to tell a click from a move. The host's dragging calls hide the labels when
 * dragging starts, then clear touching and show the label again when it stops.
 */
package com.torsavio.safetyguard.ui.driver;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenrano.api.BaseSafetyGuardDelegate;
import com.fenrano.api.SafetyGuardContract;
import com.fenrano.api.SafetyGuardPresenter;
import com.torsavio.safetyguard.R;
import com.torsavio.safetyguard.api.SafetyGuardView;
import com.bralevex.library.log.LogUtil;

public class DriverSafetyGuardView extends BaseSafetyGuardDelegate {

    private static final String TAG = "DrvSafetyGuardView";

    private SafetyGuardView safetyGuardView;
    private TextView rightTextView; // ui right
    private TextView leftTextView; // ui left
    private View shieldView;
    private int touchSlop;

    /**
     * Starts at SafetyGuardView.STYLE_RIGHT; this value is also what getStickyBorderSide returns.
     */
    private int style = SafetyGuardView.STYLE_RIGHT;

    /**
     * bindViews uses the inherited context, so it must come after super, and every view field
     * stays null until it returns.
     */
    public DriverSafetyGuardView(@NonNull SafetyGuardView safetyGuardView) {
        super(safetyGuardView);

        this.safetyGuardView = safetyGuardView;

        // UI
        bindViews(this.safetyGuardView);
    }

    @Override
    public View getShield() {
        return shieldView;
    }

    @Override
    public int getStickyBorderSide() {
        return style;
    }

    @Override
    public boolean isTouching() {
        return touching;
    }

    @Override
    public boolean isTextVisible() {
        return leftTextView.getVisibility() == View.VISIBLE
                || rightTextView.getVisibility() == View.VISIBLE;
    }

    @Override
    public SafetyGuardContract.Presenter createPresenter() {
        return new SafetyGuardPresenter(host, context);
    }

    @Override
    public void onStartDragging() {
        // 开始拖动时隐藏文字
        setTextVisible(false);
    }

    @Override
    public void setTextVisible(boolean visible) {
        // True shows only the label for the current style, and shows none for a style that matches
        // neither constant. False hides both labels.
        if (visible) {
            if (SafetyGuardView.STYLE_RIGHT == style) {
                rightTextView.setVisibility(View.VISIBLE);
            } else if (SafetyGuardView.STYLE_LEFT == style) {
                leftTextView.setVisibility(View.VISIBLE);
            }
        } else {
            leftTextView.setVisibility(View.GONE);
            rightTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setStyle(int style) {
        this.style = style;
        // Any value other than STYLE_RIGHT shows the left label, so setStyle(0) shows it. A later
        // setTextVisible(true) then shows nothing, because neither branch there matches 0.
        if (SafetyGuardView.STYLE_RIGHT == style) {
            leftTextView.setVisibility(View.GONE);
            rightTextView.setVisibility(View.VISIBLE);
        } else {
            leftTextView.setVisibility(View.VISIBLE);
            rightTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStopDragging() {
        touching = false;
        setTextVisible(true);
    }

    private void bindViews(SafetyGuardView view) {
        // Inflating with the host as root attaches the layout's views to it, which is why
        // findViewById on the host finds them.
        View.inflate(context, R.layout.op_sg_drv_shield, view);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop(); // 系统默认的滑动阈值

        // text
        rightTextView = view.findViewById(R.id.text_rt);
        leftTextView = view.findViewById(R.id.text_lf);

        // icon
        shieldView = view.findViewById(R.id.shield_whole);
        shieldView.setOnTouchListener(new View.OnTouchListener() {

            private int downX = 0;
            private int downY = 0;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Set on every event; ACTION_UP, ACTION_CANCEL and onStopDragging clear it.
                touching = true;
                LogUtil.d(TAG, "onTouch :" + event.getActionMasked());
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) { // 0
                    // down event直接被这里消费掉
                    LogUtil.d(TAG, "--->>>onTouch:ACTION_DOWN");
                    moved = false;
                    // Raw screen coordinates keep the distance measure independent of where the
                    // shield sits while the finger moves.
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                }
                if (action == MotionEvent.ACTION_UP) { // 1
                    LogUtil.d(TAG, "--->>>onTouch:ACTION_UP");
                    // Only a release with no move past touchSlop counts as a click, and it goes to
                    // the host's onClick with the shield view.
                    if (!moved) {
                        view.onClick(v);
                    }
                    touching = false;
                }
                if (action == MotionEvent.ACTION_CANCEL) { // 3
                    touching = false;
                }
                if (action == MotionEvent.ACTION_MOVE) { // 2
                    // Either axis reaching touchSlop counts. With touchSlop 8 and a down at
                    // (100,100), a move to (105,108) sets moved, but a move to (107,107) does not.
                    if (Math.abs(downX - event.getRawX()) >= touchSlop ||
                            Math.abs(downY - event.getRawY()) >= touchSlop) {
                        LogUtil.d(TAG, "--->>>onTouch:ACTION_MOVE, click");
                        moved = true;
                    }
                }
                // Returning true consumes every event, so the shield's own onTouchEvent never runs
                // and clicks come only from the ACTION_UP branch above.
                return true;
            }
        });

    }

    @Override
    public void setTexts(String text1, String text2) {
        rightTextView.setText(text1);
        leftTextView.setText(text1);
    }

}
