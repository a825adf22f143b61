package com.torsavio.module.update.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

/**
 * Closure that the aspect runs for a forwarded click; it unpacks the state array into
 * forwardClick.
 */
public class ForwardClickAction extends AroundClosure {
    public ForwardClickAction(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        // Slots must match the array built in ForwardClickListener.onClick, or these casts fail.
        ForwardClickListener.forwardClick((ForwardClickListener) objArr2[0], (View) objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
