package com.torsavio.safetyguard.ui;

import android.view.View;

import com.bralevex.library.aop.aspect.ViewClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * A safety-guard click listener behind the ViewClickAspect gate (a repeat click is dropped); the
 * click that passes goes on to target.
 */
public class ShieldClickListener implements View.OnClickListener {

    /**
     * Runs only for a click the aspect lets through.
     */
    final View.OnClickListener target;

    public ShieldClickListener(View.OnClickListener target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // The state order must be listener, view, join point, matching handleClick's parameters.
        ViewClickAspect.aspectOf().checkDelay(new ShieldClickAction(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    static void handleClick(ShieldClickListener listener, View v, JoinPoint joinPoint) {
        listener.target.onClick(v);
    }

    /**
     * Declared after onClick but filled by the static block when the class loads, before any
     * click.
     */
    private static final JoinPoint.StaticPart clickJoinPoint;

    static {
        Factory factory = new Factory("ShieldClickListener.java", ShieldClickListener.class);
        // This class name is a literal string, unlike the getName() calls in other listeners.
        // Renaming or moving the class needs it changed.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.torsavio.safetyguard.ui.ShieldClickListener", "android.view.View", "v", "", "void"), 20);
    }
}
