package com.torsavio.safetyguard.ui;

import android.view.MotionEvent;
import android.view.View;

import com.bralevex.library.aop.aspect.ViewClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Turns a touch that ends on the view into a click behind the ViewClickAspect gate; the click that
 * passes goes on to target.
 */
public class ShieldTouchListener implements View.OnTouchListener {

    /**
     * Receives only the clicks that ViewClickAspect's checkDelay lets through.
     */
    final View.OnClickListener target;

    public ShieldTouchListener(View.OnClickListener target) {
        this.target = target;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP becomes a click. Down, move and cancel are consumed without one.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            ViewClickAspect.aspectOf().checkDelay(new ShieldTouchAction(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        }
        // Always true, so the view never handles the touch itself: its own click and long-click
        // handling do not run.
        return true;
    }

    static void handleClick(ShieldTouchListener listener, View v, JoinPoint joinPoint) {
        listener.target.onClick(v);
    }

    private static final JoinPoint.StaticPart clickJoinPoint;

    static {
        Factory factory = new Factory("ShieldTouchListener.java", ShieldTouchListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onTouch", "com.torsavio.safetyguard.ui.ShieldTouchListener", "android.view.View:android.view.MotionEvent", "v:event", "", "boolean"), 22);
    }
}
