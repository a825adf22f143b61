/*
 * Around-advice closure whose run calls InputNewMobileActivity.ClickListener.handleClick with the
 * listener, View and JoinPoint held in state, returning null.
 */
package com.torsavio.module.login;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class InputNewMobileActivityClickAdvice extends AroundClosure {
    public InputNewMobileActivityClickAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] rest) {
        // The rest argument is unused; only the constructor state feeds the call.
        Object[] args = this.state;
        InputNewMobileActivity.ClickListener.handleClick((InputNewMobileActivity.ClickListener)args[0], (View)args[1], (JoinPoint)args[2]);
        return null;
    }

}
