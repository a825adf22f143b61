/*
 * Closure that passes the listener, view and join point stored in its state array to
 * ShieldClickListener.handleClick, ignoring run's arguments and returning null.
 */
package com.torsavio.safetyguard.ui;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class ShieldClickAction extends AroundClosure {
    public ShieldClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        ShieldClickListener.handleClick((ShieldClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
