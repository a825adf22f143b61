/*
 * Around-advice closure whose run forwards the captured listener, View and JoinPoint to
 * CloseClickListener.handleClose and returns null.
 */
package com.torsavio.module.business.ui.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class GrantPermissionDialogCloseClickAdvice extends AroundClosure {
    public GrantPermissionDialogCloseClickAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] rest) {
        // Only the constructor's state is used, and a slot of the wrong type throws
        // ClassCastException.
        Object[] args = this.state;
        GrantPermissionDialog.CloseClickListener.handleClose((GrantPermissionDialog.CloseClickListener)args[0], (View)args[1], (JoinPoint)args[2]);
        return null;
    }

}
