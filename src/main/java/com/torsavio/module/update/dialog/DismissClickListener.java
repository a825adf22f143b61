/*
 * Click listener that dismisses its UpdateDialog, but not directly. onClick builds a join point
 * for itself and the view, wraps both in a DismissClickAction and passes the linked closure to
 * ViewClickAspect.checkDelay. The dismiss in handleDismiss runs only when that aspect proceeds the
 * join point.
 */
package com.torsavio.module.update.dialog;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import com.bralevex.library.aop.aspect.ViewClickAspect;

import org.aspectj.lang.JoinPoint;

class DismissClickListener implements View.OnClickListener {

    final UpdateDialog dialog;

    DismissClickListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ViewClickAspect.aspectOf().checkDelay(new DismissClickAction(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    static final void handleDismiss(DismissClickListener listener, View v, JoinPoint joinPoint) {
        listener.dialog.dismiss();
    }

    static {
        // clickJoinPoint has no initializer, so the value set here is not overwritten afterwards.
        initJoinPoint();
    }

    private static JoinPoint.StaticPart clickJoinPoint;

    private static void initJoinPoint() {
        Factory factory = new Factory("UpdateDialog.java", DismissClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.torsavio.module.update.dialog.UpdateDialog$1", "android.view.View", "v", "", "void"), 62);
    }
}
