/*
 * Shows short toasts.
 */
package cn.calnovo.zc.util;

import android.content.Context;
import android.widget.Toast;

import cn.calnovo.zc.AppContext;

public class T {

    public static void showToastShort(Context context, String msg) {
        // A null context, e.g. from a detached fragment, falls back to the application context.
        Toast.makeText(context != null ? context : AppContext.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
