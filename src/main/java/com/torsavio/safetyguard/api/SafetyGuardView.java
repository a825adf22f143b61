/*
 * FrameLayout that hosts the safety-guard shield and passes most of its behaviour to a
 * role-specific SafetyGuardDelegate chosen once at construction. Lifecycle, size, visibility,
 * style, text and dragging changes go straight to the delegate. The view keeps the dragging flag,
 * the parameters callback and the SceneEventListener, and exposes them through the
 * SafetyGuardContract.Host getters. Clicks are wrapped for ViewClickAspect in onClick and handled
 * in handleClick.
 */
package com.torsavio.safetyguard.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import org.aspectj.runtime.reflect.Factory;
import com.fenrano.api.PassengerSafetyGuardView;
import com.fenrano.api.SafetyGuardContract;
import com.fenrano.api.SafetyGuardCore;
import com.fenrano.api.SafetyGuardDelegate;
import com.torsavio.safetyguard.ui.driver.DriverSafetyGuardView;
import com.bralevex.library.aop.aspect.ViewClickAspect;

import org.aspectj.lang.JoinPoint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 安全卫士控件，包括控件UI和点击动作
 */
public class SafetyGuardView extends FrameLayout implements View.OnClickListener, SafetyGuardContract.Host {

    /**
     * Values passed to setStyle. The driver delegate returns the value it was given from
     * getStickyBorderSide and treats any value other than STYLE_RIGHT as left.
     */
    public static final int STYLE_RIGHT = 1;
    public static final int STYLE_LEFT = 2;

    @Retention(RetentionPolicy.SOURCE)
    private @interface ShieldStyle {
    }

    // 是 DriverSafetyGuardView 还是 PassengerSafetyGuardView
    private SafetyGuardDelegate delegate;

    /**
     * The last value given to setDraggingStatus. It starts false and is what isDragging reports.
     */
    private boolean dragging;
    private SceneEventListener sceneEventListener;
    private SafetyGuardParametersCallback parametersCallback;

    /**
     * Each constructor calls initDelegate right after super, so delegate is non-null for every
     * later method, and a bad role makes construction itself throw.
     */
    public SafetyGuardView(@NonNull Context context) {
        super(context);
        initDelegate();
    }

    public SafetyGuardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDelegate();
    }

    public SafetyGuardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDelegate();
    }

    @RequiresApi(api = 21)
    public SafetyGuardView(@NonNull Context context,
                           @Nullable AttributeSet attrs,
                           int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDelegate();
    }

    /**
     * The role is read from SafetyGuardCore when the view is constructed, so SafetyGuardCore must
     * already be set up by then; SafetyGuardManager.TYPE_PASSENGER gives the passenger delegate,
     * SafetyGuardManager.TYPE_DRIVER the driver delegate, and any other value throws.
     */
    private void initDelegate() {
        if (SafetyGuardCore.getInstance().getRole() == SafetyGuardManager.TYPE_PASSENGER) {
            delegate = new PassengerSafetyGuardView(this);
        } else if (SafetyGuardCore.getInstance().getRole() == SafetyGuardManager.TYPE_DRIVER) {
            delegate = new DriverSafetyGuardView(this);
        } else {
            throw new IllegalStateException("Role is wrong!");
        }
    }

    public boolean isShieldActive() {
        return delegate.isTouching();
    }

    public void resetShield() {
        delegate.reset();
    }

    public boolean hasTextVisible() {
        return delegate.isTextVisible();
    }

    @Override
    public SafetyGuardParametersCallback getParametersCallback() {
        return parametersCallback;
    }

    @Override
    public SceneEventListener getSceneEventListener() {
        return sceneEventListener;
    }

    public View getShield() {
        return delegate.getShield();
    }

    public int getStickyBorderSide() {
        return delegate.getStickyBorderSide();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        delegate.onAttachedToWindow();
    }

    /**
     * The driver delegate's touch listener calls this with the shield view on a release without
     * movement. The listener and delegate are only notified in handleClick, once ViewClickAspect
     * proceeds the join point.
     */
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        ViewClickAspect.aspectOf().checkDelay(new SafetyGuardViewClickAction(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        delegate.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        delegate.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Passes the visibility of whichever view changed, which may be an ancestor rather than
        // this view.
        delegate.setVisibility(visibility);
    }

    @Override
    public void setTextVisible(boolean visible) {
        delegate.setTextVisible(visible);
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    protected void setDraggingStatus(boolean isDragging) {
        // 拖拽时隐藏文字
        setTextVisible(!isDragging); // false开始
        // 如果上一个值是true, 当前的值为false, 表示停止拖动
        if (dragging && !isDragging) {
            // Runs before dragging is overwritten, so isDragging() still returns true inside
            // onStopDragging. For example, a call with true and then one with false gives: hide
            // text, onStartDragging, then show text, onStopDragging.
            delegate.onStopDragging();
        }
        dragging = isDragging; // 保存当前值, 下一次调用时表示上一次的值
        if (dragging) {
            // Runs on every call with true, not only on the first one, because the previous value
            // is not checked here.
            delegate.onStartDragging(); // 开始拖动
        }
    }

    public void setParametersCallback(SafetyGuardParametersCallback callback) {
        // A null callback is ignored, so once set it cannot be cleared here, unlike the listener
        // in setSceneEventListener, which accepts null.
        if (callback == null) {
            return;
        }
        parametersCallback = callback;
    }

    public void setStyle(int style) {
        delegate.setStyle(style);
    }

    public void setSceneEventListener(SceneEventListener sceneEventListener) {
        this.sceneEventListener = sceneEventListener;
    }

    /**
     * The null is assigned before the static block below runs, because static initializers execute
     * in source order. Placing the block above this line would reset the join point to null.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initClickJoinPoint();
    }

    private static void initClickJoinPoint() {
        Factory factory = new Factory("SafetyGuardView.java", SafetyGuardView.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.torsavio.safetyguard.api.SafetyGuardView", "android.view.View", "v", "", "void"), 80);
    }

    // 点击的实际处理，由 ViewClickAspect 调度执行
    static final void handleClick(SafetyGuardView safetyGuardView, View v, JoinPoint joinPoint) {
        // onShieldClick fires for every click that reaches this method, before the delegate
        // reacts.
        if (safetyGuardView.sceneEventListener != null) {
            safetyGuardView.sceneEventListener.onShieldClick();
        }
        // handleShieldClick is evaluated first, so the delegate reacts even without a listener.
        // onShieldShown fires only when it returns true and a listener is set.
        if (safetyGuardView.delegate.handleShieldClick() && safetyGuardView.sceneEventListener != null) {
            safetyGuardView.sceneEventListener.onShieldShown();
        }
    }

}
