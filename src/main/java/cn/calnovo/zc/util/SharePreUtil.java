/*
 * Wraps a private-mode SharedPreferences file from the application context, with string get and
 * put.
 */
package cn.calnovo.zc.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.calnovo.zc.AppContext;

/**
 * SharedPreferences 读写；"config" 中保存 token、bleId、version、user
 */
public class SharePreUtil {
    private final SharedPreferences preferences;

    private SharePreUtil(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SharePreUtil getPreferences(String name) {
        // Each call builds a new wrapper, but the platform returns the same preferences object for
        // the same name.
        return new SharePreUtil(AppContext.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public String getString(String key) {
        // A missing key reads as "", so callers test for emptiness, not null.
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes in the background; reads in the same process see the new value at once.
        preferences.edit().putString(key, value).apply();
    }
}
