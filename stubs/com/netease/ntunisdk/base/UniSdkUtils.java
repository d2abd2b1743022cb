package com.netease.ntunisdk.base;

import android.util.Log;

/**
 * Stand-in for the host SDK framework's log helper: it writes to android.util.Log.
 */
public class UniSdkUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
