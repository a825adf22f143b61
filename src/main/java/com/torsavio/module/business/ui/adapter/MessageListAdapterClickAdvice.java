/*
 * Around-advice closure that, when run, calls SkipClickListener.handleClick with the arguments
 * captured in state and returns null.
 */
package com.torsavio.module.business.ui.adapter;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class MessageListAdapterClickAdvice extends AroundClosure {
    public MessageListAdapterClickAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] rest) {
        // Slots 0 to 2 hold the listener, View and JoinPoint; the rest argument is never read.
        Object[] args = this.state;
        MessageListAdapter.SkipClickListener.handleClick((MessageListAdapter.SkipClickListener)args[0], (View)args[1], (JoinPoint)args[2]);
        return null;
    }

}
