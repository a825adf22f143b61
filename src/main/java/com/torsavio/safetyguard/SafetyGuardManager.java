package com.torsavio.safetyguard;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenrano.api.SafetyGuardCore;
import com.torsavio.safetyguard.api.SafetyGuardView;

import java.util.HashSet;
import java.util.Set;

/**
 * Puts the safety-guard shield on each screen of the app once the safety guard is initialised
 * (api.SafetyGuardManager.init), except on the screens whose class names were added here.
 */
public class SafetyGuardManager implements Application.ActivityLifecycleCallbacks {

    /**
     * A single instance shared by every caller.
     */
    private static final SafetyGuardManager INSTANCE = new SafetyGuardManager();

    /**
     * Matched against getClass().getName(), e.g. "com.torsavio.safetyguard.ui.SafetyActivity". A
     * duplicate add changes nothing.
     */
    private final Set<String> excludedActivities = new HashSet<>();

    public static SafetyGuardManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param name the full class name of a screen that gets no shield
     */
    public void addActivityName(String name) {
        excludedActivities.add(name);
    }

    /** The shield on this screen, or null. */
    @Nullable
    public SafetyGuardView getShield(Activity activity) {
        // Searched from the decor view, so the shield is found anywhere in the window.
        return activity.getWindow().getDecorView().findViewById(R.id.op_sg_shield);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Checked on every resume. A screen resumed before init gets its shield on a later resume,
        // and the id check keeps a second shield out.
        if (excludedActivities.contains(activity.getClass().getName())
                || !SafetyGuardCore.getInstance().isInitialized()
                || getShield(activity) != null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        SafetyGuardView shield = new SafetyGuardView(activity);
        // The id is set before adding, so the next getShield on this screen finds it.
        shield.setId(R.id.op_sg_shield);
        // Added last to the content frame, it sits over the content at the end edge, vertically
        // centred.
        content.addView(shield, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
