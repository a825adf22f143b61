package com.torsavio.safetyguard.ui;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

/**
 * Closure that hands a shield touch on to ShieldTouchListener.handleClick using the three saved
 * state slots.
 */
public class ShieldTouchAction extends AroundClosure {
    public ShieldTouchAction(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        ShieldTouchListener.handleClick((ShieldTouchListener) objArr2[0], (View) objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
