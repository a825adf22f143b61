/*
 * Static entry point for the shared SafetyGuardCore. init forwards context, role, token and
 * language to the core and records the role locally, and setToken later replaces only the token.
 * SafetyGuardView reads the role back from the core, so init has to come first.
 */
package com.torsavio.safetyguard.api;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.fenrano.api.SafetyGuardCore;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SafetyGuardManager {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_DEFAULT = 1;
    /**
     * Equal to TYPE_DEFAULT, so a role of 1 selects the driver delegate in SafetyGuardView.
     */
    public static final int TYPE_DRIVER = 1;
    public static final int TYPE_PASSENGER = 2;
    public static final int TYPE_ADMIN = 3;

    @Retention(RetentionPolicy.SOURCE)
    private @interface SafetyGuardRole {
    }

    private static int currentRole = TYPE_NONE;

    public static void init(@NonNull Context context, int role, String token, String lang) {
        SafetyGuardCore.getInstance().init(context, role, token, lang);
        currentRole = role;
    }

    public static void setToken(String token) {
        SafetyGuardCore.getInstance().setToken(token);
    }

    public static void launch(@NonNull FragmentActivity fragmentActivity, @NonNull SafetyGuardParametersCallback delegate,
                              SceneEventListener onSceneEvent) {
    }
}
