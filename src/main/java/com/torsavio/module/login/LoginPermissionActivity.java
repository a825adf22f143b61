package com.torsavio.module.login;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralevex.library.aop.aspect.ViewClickAspect;
import com.bralevex.library.baselibrary.base.BaseActivity;
import com.bralevex.library.baselibrary.constants.RouterConstant;
import com.bralevex.library.permission.PermissionManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import kotlin.Unit;

/**
 * The permissions the app works with, one button each (location, microphone, camera), and a
 * button to go on. A granted permission's button says so and is disabled.
 */
@Route(path = RouterConstant.LOGIN.PATH_PERMISSION)
public class LoginPermissionActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.login_activity_permission;
    }

    @Override
    public void registerListener() {
        findViewById(R.id.btn_location).setOnClickListener(new LocationButtonListener(this));
        findViewById(R.id.btn_record).setOnClickListener(new RecordButtonListener(this));
        findViewById(R.id.btn_camera).setOnClickListener(new CameraButtonListener(this));
        findViewById(R.id.btn_next).setOnClickListener(new NextButtonListener(this));
    }

    /**
     * Only the given button changes, and only on grant. A denied request leaves the button enabled
     * so it can be tried again.
     */
    void request(View button, String... permissions) {
        // Only onGranted is registered. The Unit returns satisfy the Kotlin function types when
        // called from Java.
        PermissionManager.getInstance().requestPermission(this, permissions, callback -> {
            callback.onGranted(() -> {
                ((TextView) button).setText(R.string.login_permission_granted);
                // Disabled so a granted permission is not asked for twice.
                button.setEnabled(false);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    /** The join point of a listener's onClick, which the click closures hand to ViewClickAspect. */
    static JoinPoint.StaticPart clickJoinPoint(Class<?> listener) {
        Factory factory = new Factory("LoginPermissionActivity.java", listener);
        return factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", listener.getName(), "android.view.View", "v", "", "void"), 0);
    }

    /**
     * onClick only passes the click to ViewClickAspect. handleClick holds the body and runs when
     * the matching advice closure runs.
     */
    public static class LocationButtonListener implements View.OnClickListener {
        private static final JoinPoint.StaticPart JOIN_POINT = clickJoinPoint(LocationButtonListener.class);
        final LoginPermissionActivity activity;

        LocationButtonListener(LoginPermissionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The state order must be listener, view, join point, matching the casts in
            // LoginPermissionActivityLocationClickAdvice.
            ViewClickAspect.aspectOf().checkDelay(new LoginPermissionActivityLocationClickAdvice(new Object[]{this, v, Factory.makeJP(JOIN_POINT, this, this, v)}).linkClosureAndJoinPoint(69648));
        }

        static void handleClick(LocationButtonListener listener, View v, JoinPoint joinPoint) {
            // Fine and coarse location are asked for in one request. The button changes once the
            // request is granted.
            listener.activity.request(v, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    public static class RecordButtonListener implements View.OnClickListener {
        private static final JoinPoint.StaticPart JOIN_POINT = clickJoinPoint(RecordButtonListener.class);
        final LoginPermissionActivity activity;

        RecordButtonListener(LoginPermissionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            ViewClickAspect.aspectOf().checkDelay(new LoginPermissionActivityRecordClickAdvice(new Object[]{this, v, Factory.makeJP(JOIN_POINT, this, this, v)}).linkClosureAndJoinPoint(69648));
        }

        static void handleClick(RecordButtonListener listener, View v, JoinPoint joinPoint) {
            listener.activity.request(v, Manifest.permission.RECORD_AUDIO);
        }
    }

    public static class CameraButtonListener implements View.OnClickListener {
        private static final JoinPoint.StaticPart JOIN_POINT = clickJoinPoint(CameraButtonListener.class);
        final LoginPermissionActivity activity;

        CameraButtonListener(LoginPermissionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            ViewClickAspect.aspectOf().checkDelay(new LoginPermissionActivityCameraClickAdvice(new Object[]{this, v, Factory.makeJP(JOIN_POINT, this, this, v)}).linkClosureAndJoinPoint(69648));
        }

        static void handleClick(CameraButtonListener listener, View v, JoinPoint joinPoint) {
            listener.activity.request(v, Manifest.permission.CAMERA);
        }
    }

    public static class NextButtonListener implements View.OnClickListener {
        private static final JoinPoint.StaticPart JOIN_POINT = clickJoinPoint(NextButtonListener.class);
        final LoginPermissionActivity activity;

        NextButtonListener(LoginPermissionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            ViewClickAspect.aspectOf().checkDelay(new LoginPermissionActivityNextClickAdvice(new Object[]{this, v, Factory.makeJP(JOIN_POINT, this, this, v)}).linkClosureAndJoinPoint(69648));
        }

        static void handleClick(NextButtonListener listener, View v, JoinPoint joinPoint) {
            // Next finishes whatever has been granted.
            listener.activity.finish();
        }
    }
}
