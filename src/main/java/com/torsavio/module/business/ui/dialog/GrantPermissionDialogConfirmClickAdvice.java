/*
 * Around-advice closure whose run replays the stored listener, View and JoinPoint through
 * ConfirmClickListener.handleConfirm, then returns null.
 */
package com.torsavio.module.business.ui.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class GrantPermissionDialogConfirmClickAdvice extends AroundClosure {
    public GrantPermissionDialogConfirmClickAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] rest) {
        // The rest parameter is ignored, so each run repeats the same call with the state captured
        // at construction.
        Object[] args = this.state;
        GrantPermissionDialog.ConfirmClickListener.handleConfirm((GrantPermissionDialog.ConfirmClickListener)args[0], (View)args[1], (JoinPoint)args[2]);
        return null;
    }

}
