/*
 * Its run method forwards the listener, View and JoinPoint captured in state to
 * NextButtonListener.handleClick and returns null.
 */
package com.torsavio.module.login;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

/**
 * Around-advice closure that runs the NextButtonListener click body.
 */
public class LoginPermissionActivityNextClickAdvice extends AroundClosure {
    public LoginPermissionActivityNextClickAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] rest) {
        // The rest argument is not read, so repeated runs make the same call.
        Object[] args = this.state;
        LoginPermissionActivity.NextButtonListener.handleClick((LoginPermissionActivity.NextButtonListener)args[0], (View)args[1], (JoinPoint)args[2]);
        return null;
    }

}
