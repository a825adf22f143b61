/*
 * Closure that takes the listener, view and join point from its state array, in that order, and
 * calls ForwardClickListener.forwardClick, returning null.
 */
package com.torsavio.module.update.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class ForwardClickAction extends AroundClosure {
    public ForwardClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] rest) {
        Object[] args = this.state;
        ForwardClickListener.forwardClick((ForwardClickListener) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
