/*
 * Closure that passes the listener, view and join point stored in its state array to
 * ShieldTouchListener.handleClick, ignoring run's arguments and returning null.
 */
package com.torsavio.safetyguard.ui;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class ShieldTouchAction extends AroundClosure {
    public ShieldTouchAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        ShieldTouchListener.handleClick((ShieldTouchListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
