package com.torsavio.module.login;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralevex.library.aop.aspect.ViewClickAspect;
import com.bralevex.library.baselibrary.base.BaseActivity;
import com.bralevex.library.baselibrary.constants.RouterConstant;
import com.fenrano.api.SessionManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The signed-in driver's number, and a button to change it (on to InputNewMobileActivity).
 */
@Route(path = RouterConstant.LOGIN.PATH_UPDATE_MOBILE)
public class UpdateMobileActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.login_activity_update_mobile;
    }

    @Override
    public void registerListener() {
        findViewById(R.id.btn_update).setOnClickListener(new ClickListener(this));
    }

    @Override
    protected void onResume() {
        // Read in onResume, so returning after a change shows the newly saved phone.
        super.onResume();
        ((TextView) findViewById(R.id.tv_mobile)).setText(SessionManager.getInstance().getUser().getPhone());
    }

    /**
     * onClick only passes the click to ViewClickAspect. handleClick holds the body, run by
     * UpdateMobileActivityClickAdvice.
     */
    public static class ClickListener implements View.OnClickListener {
        private static final JoinPoint.StaticPart JOIN_POINT;
        final UpdateMobileActivity activity;

        static {
            Factory factory = new Factory("UpdateMobileActivity.java", ClickListener.class);
            JOIN_POINT = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", ClickListener.class.getName(), "android.view.View", "v", "", "void"), 0);
        }

        ClickListener(UpdateMobileActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The state order must be listener, view, join point, matching the casts in the advice
            // closure.
            ViewClickAspect.aspectOf().checkDelay(new UpdateMobileActivityClickAdvice(new Object[]{this, v, Factory.makeJP(JOIN_POINT, this, this, v)}).linkClosureAndJoinPoint(69648));
        }

        static void handleClick(ClickListener listener, View v, JoinPoint joinPoint) {
            // Opens on top, and this screen stays in the back stack.
            listener.activity.startActivity(new Intent(listener.activity, InputNewMobileActivity.class));
        }
    }
}
