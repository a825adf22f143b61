package com.bralevex.library.assist;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bralevex.library.assist.emulator.EmulatorCheckCallback;
import com.bralevex.library.log.LogUtil;

import java.io.File;

/**
 * Device integrity checks: root, Xposed and emulator.
 */
public class Assistor {
    private static final String TAG = "Assistor";
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/su/bin/su", "/data/local/xbin/su", "/data/local/bin/su"};
    private static final String[] ROOT_PACKAGES = {"eu.chainfire.supersu", "com.topjohnwu.magisk",
            "com.noshufou.android.su", "com.koushikdutta.superuser"};
    private static final String XPOSED_BRIDGE = "de.robv.android.xposed.XposedBridge";

    /**
     * Static, so init applies process-wide; false until init is called.
     */
    private static boolean debug;

    /**
     * @param isDebug logs each check's result when true
     */
    public static void init(boolean isDebug) {
        debug = isDebug;
    }

    /**
     * Rooted when the system is signed with test keys, an su binary exists or a root manager app is
     * installed.
     */
    public static boolean isRooted(Context context) {
        // Build.TAGS can be null, hence the check before contains.
        boolean rooted = Build.TAGS != null && Build.TAGS.contains("test-keys");
        // Each loop stops at the first hit, so once rooted the remaining checks are skipped.
        for (int i = 0; !rooted && i < SU_PATHS.length; i++) {
            rooted = new File(SU_PATHS[i]).exists();
        }
        PackageManager pm = context.getPackageManager();
        for (int i = 0; !rooted && i < ROOT_PACKAGES.length; i++) {
            try {
                // NameNotFoundException means not installed; any other exception escapes the
                // method.
                pm.getPackageInfo(ROOT_PACKAGES[i], 0);
                rooted = true;
            } catch (PackageManager.NameNotFoundException ignored) {
                // not installed
            }
        }
        log("isRooted", rooted);
        return rooted;
    }

    /**
     * Xposed is installed when its bridge class is loaded into the app's process.
     */
    public static boolean isXPInstalled() {
        boolean installed;
        try {
            // Only the system class loader is searched; a bridge class visible only to another
            // loader is not seen.
            ClassLoader.getSystemClassLoader().loadClass(XPOSED_BRIDGE);
            installed = true;
        } catch (ClassNotFoundException e) {
            installed = false;
        }
        log("isXPInstalled", installed);
        return installed;
    }

    /**
     * Tells the callback whether the build properties are those of an emulator image.
     */
    public static void isEmulator(Context context, EmulatorCheckCallback callback) {
        // Any single match counts; BRAND and DEVICE count only when both start with "generic".
        boolean emulator = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE)
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.startsWith("sdk");
        log("isEmulator", emulator);
        // The result is given synchronously, after logging; a null callback just drops it.
        if (callback != null) {
            callback.onResult(emulator);
        }
    }

    private static void log(String check, boolean result) {
        // Logged only after init(true).
        if (debug) {
            LogUtil.d(TAG, check + " = " + result);
        }
    }
}
