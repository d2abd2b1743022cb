/*
 * Both methods format with String.format and log under the tag Whitelist, at debug and error
 * level. A % without a matching argument makes the format call throw.
 */
package util;

import android.util.Log;

/**
 * Formatted log lines of the whitelist loader.
 */
public class LogUtil {

    private static final String TAG = "Whitelist";

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }
}
