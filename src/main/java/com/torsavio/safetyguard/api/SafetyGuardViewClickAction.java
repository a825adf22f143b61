/*
 * Closure that takes the SafetyGuardView, view and join point from its state array and calls
 * SafetyGuardView.handleClick, ignoring run's arguments and returning null.
 */
package com.torsavio.safetyguard.api;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class SafetyGuardViewClickAction extends AroundClosure {
    public SafetyGuardViewClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        SafetyGuardView.handleClick((SafetyGuardView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
