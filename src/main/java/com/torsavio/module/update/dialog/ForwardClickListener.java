/*
 * Passes clicks on to the UpdateDialog's clickListener field. onClick wraps itself, the view and a
 * new join point in a ForwardClickAction for ViewClickAspect.checkDelay. forwardClick runs when
 * the aspect proceeds and passes the same view on.
 */
package com.torsavio.module.update.dialog;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import com.bralevex.library.aop.aspect.ViewClickAspect;

import org.aspectj.lang.JoinPoint;

class ForwardClickListener implements View.OnClickListener {

    final UpdateDialog dialog;

    ForwardClickListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ViewClickAspect.aspectOf().checkDelay(new ForwardClickAction(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    static final void forwardClick(ForwardClickListener listener, View v, JoinPoint joinPoint) {
        View.OnClickListener onClickListener = listener.dialog.clickListener;
        // A null clickListener turns the click into a no-op. The field is read at click time, so a
        // listener set later still takes effect.
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }

    static {
        initJoinPoint();
    }

    private static JoinPoint.StaticPart clickJoinPoint;

    private static void initJoinPoint() {
        Factory factory = new Factory("UpdateDialog.java", ForwardClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.torsavio.module.update.dialog.UpdateDialog$2", "android.view.View", "v", "", "void"), 68);
    }
}
