/*
 * AspectJ around-advice closure for the tool list item click. Its run method ignores its rest
 * argument, replays the arguments stored in state through ToolItemClickListener.onItemClickBody,
 * and returns null.
 */
package com.torsavio.module.business.ui.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import org.aspectj.lang.JoinPoint;

public class MainActivityToolClickAdvice extends AroundClosure {
    public MainActivityToolClickAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] rest) {
        Object[] args = this.state;
        // Slots hold the listener, adapter, view, boxed position and join point in that order;
        // Conversions.intValue unboxes slot 3.
        MainActivity.ToolItemClickListener.onItemClickBody((MainActivity.ToolItemClickListener)args[0], (BaseQuickAdapter)args[1], (View)args[2], Conversions.intValue(args[3]), (JoinPoint)args[4]);
        return null;
    }

}
