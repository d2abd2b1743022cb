/*
 * Reads patch status from static fields of a hot-fix library class by reflection, so the loader
 * can use that library's results when it is bundled. The constructor looks up all four fields and
 * marks the proxy available only if every lookup succeeds. Any failure, including an absent class,
 * leaves it unavailable. Each getter then reads its static field and falls back to false, an empty
 * string or 0 when the proxy is unavailable, when the value is null, or when the read or cast
 * throws.
 */
package com.netease.ntunisdk.unifix.shell;

import android.util.Log;

import java.lang.reflect.Field;

public class UniFixToShellImplProxy {
    private boolean available;
    private Field hasHotFixField;
    private Field apkPathField;
    private Field versionCodeField;
    private Field versionNameField;

    /**
     * setAccessible lets the private fields be read, and available is set last, so a partial
     * lookup never counts as available.
     */
    public UniFixToShellImplProxy() {
        try {
            Class<?> clazz = Class.forName("com.netease.ntunisdk.unifix_hotfix_library.UniFixToShellImpl");
            hasHotFixField = clazz.getDeclaredField("hasHotFix");
            hasHotFixField.setAccessible(true);
            apkPathField = clazz.getDeclaredField("uniFixApkPath");
            apkPathField.setAccessible(true);
            versionCodeField = clazz.getDeclaredField("uniFixVersionCode");
            versionCodeField.setAccessible(true);
            versionNameField = clazz.getDeclaredField("uniFixVersionName");
            versionNameField.setAccessible(true);
            available = true;
        } catch (Throwable ignored) {}
        Log.d("UniFixToShellImplProxy", "available: " + available);
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean hasHotFix() {
        try {
            if (!isAvailable()) return false;
            // get(null) reads a static field; if the field is not static the call throws, and the
            // method ends with false.
            Object hasHotFix = hasHotFixField.get(null);
            Log.d("UniFixToShellImplProxy", "hasHF: " + hasHotFix);
            if (hasHotFix == null) return false;
            return (boolean) hasHotFix;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getApkPath() {
        try {
            if (!isAvailable()) return "";
            Object apkPath = apkPathField.get(null);
            Log.d("UniFixToShellImplProxy", "apkPath: " + apkPath);
            if (apkPath == null) return "";
            return (String) apkPath;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public long getVersionCode() {
        try {
            if (!isAvailable()) return 0;
            Object versionCode = versionCodeField.get(null);
            Log.d("UniFixToShellImplProxy", "versionCode: " + versionCode);
            if (versionCode == null) return 0;
            // The cast unboxes a Long; any other boxed type throws ClassCastException, and the
            // method returns 0.
            return (long) versionCode;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getVersionName() {
        try {
            if (!isAvailable()) return "";
            Object versionName = versionNameField.get(null);
            Log.d("UniFixToShellImplProxy", "versionName: " + versionName);
            if (versionName == null) return "";
            return (String) versionName;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }
}
