/*
 * Closure that takes the listener, view and join point from its state array, in that order, and
 * calls DismissClickListener.handleDismiss, returning null.
 */
package com.torsavio.module.update.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class DismissClickAction extends AroundClosure {
    public DismissClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] rest) {
        Object[] args = this.state;
        DismissClickListener.handleDismiss((DismissClickListener) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
