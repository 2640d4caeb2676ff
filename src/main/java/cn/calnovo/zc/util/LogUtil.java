/*
 * Logging helpers: d and log write debug lines under the fixed "zc" tag, and i takes its own tag.
 */
package cn.calnovo.zc.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "zc";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(Object msg) {
        // String.valueOf lets any object be logged, and null prints as "null".
        Log.d(TAG, String.valueOf(msg));
    }
}
