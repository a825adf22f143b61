/*
 * Around-advice closure for the event message list item click; run sends the five stored arguments
 * to EventMsgItemClickListener.handleItemClick and returns null.
 */
package com.torsavio.module.business.ui.fragments;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import org.aspectj.lang.JoinPoint;

public class EventMsgFragmentClickAdvice extends AroundClosure {
    public EventMsgFragmentClickAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] rest) {
        Object[] args = this.state;
        // Slot 3 holds the boxed position, and Conversions.intValue converts it to the int
        // parameter.
        EventMsgFragment.EventMsgItemClickListener.handleItemClick((EventMsgFragment.EventMsgItemClickListener)args[0], (BaseQuickAdapter)args[1], (View)args[2], Conversions.intValue(args[3]), (JoinPoint)args[4]);
        return null;
    }

}
