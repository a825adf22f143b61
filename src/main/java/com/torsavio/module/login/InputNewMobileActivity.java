package com.torsavio.module.login;

import android.view.View;
import android.widget.EditText;

import com.bralevex.library.aop.aspect.ViewClickAspect;
import com.bralevex.library.baselibrary.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The new number of a driver changing it: a code is sent to it, and the code screen (in its
 * update-number form) moves the driver to it.
 */
public class InputNewMobileActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.login_activity_input_mobile;
    }

    @Override
    public void registerListener() {
        findViewById(R.id.btn_next).setOnClickListener(new ClickListener(this));
    }

    /**
     * onClick only hands the click to ViewClickAspect.checkDelay. The body is handleClick, which
     * InputNewMobileActivityClickAdvice runs.
     */
    public static class ClickListener implements View.OnClickListener {
        private static final JoinPoint.StaticPart JOIN_POINT;
        final InputNewMobileActivity activity;

        static {
            // Built once per class and shared by every click. It names onClick(View) of this
            // listener.
            Factory factory = new Factory("InputNewMobileActivity.java", ClickListener.class);
            JOIN_POINT = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", ClickListener.class.getName(), "android.view.View", "v", "", "void"), 0);
        }

        ClickListener(InputNewMobileActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The state order must be listener, view, join point, because the advice casts in that
            // order.
            ViewClickAspect.aspectOf().checkDelay(new InputNewMobileActivityClickAdvice(new Object[]{this, v, Factory.makeJP(JOIN_POINT, this, this, v)}).linkClosureAndJoinPoint(69648));
        }

        static void handleClick(ClickListener listener, View v, JoinPoint joinPoint) {
            String mobile = ((EditText) listener.activity.findViewById(R.id.et_mobile)).getText().toString().trim();
            if (InputMobileActivity.checkMobile(listener.activity, mobile)) {
                // Type "2" with isUpdateMobile true makes LoginActivity call updateMobile instead
                // of login.
                InputMobileActivity.sendCode(listener.activity, mobile, "2", true);
            }
        }
    }
}
