package com.torsavio.safetyguard.api;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

/**
 * Closure that the aspect runs for a SafetyGuardView click; it unpacks the state into handleClick.
 */
public class SafetyGuardViewClickAction extends AroundClosure {
    public SafetyGuardViewClickAction(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        // Slots must match the array built in SafetyGuardView.onClick, or these casts fail.
        SafetyGuardView.handleClick((SafetyGuardView) objArr2[0], (View) objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
