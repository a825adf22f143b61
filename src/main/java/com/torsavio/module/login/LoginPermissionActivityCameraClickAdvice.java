/*
 * Holds the intercepted call's arguments in state; run unpacks the listener, View and JoinPoint
 * from slots 0 to 2 into CameraButtonListener.handleClick.
 */
package com.torsavio.module.login;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

/**
 * Around-advice closure that runs the CameraButtonListener click body.
 */
public class LoginPermissionActivityCameraClickAdvice extends AroundClosure {
    public LoginPermissionActivityCameraClickAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] rest) {
        // The rest argument goes unused, and run returns null every time.
        Object[] args = this.state;
        LoginPermissionActivity.CameraButtonListener.handleClick((LoginPermissionActivity.CameraButtonListener)args[0], (View)args[1], (JoinPoint)args[2]);
        return null;
    }

}
