package com.torsavio.safetyguard.ui;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

/**
 * Closure that hands a shield click on to ShieldClickListener.handleClick using the three saved
 * state slots.
 */
public class ShieldClickAction extends AroundClosure {
    public ShieldClickAction(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        ShieldClickListener.handleClick((ShieldClickListener) objArr2[0], (View) objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
