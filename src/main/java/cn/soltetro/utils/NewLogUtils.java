/*
 * Writes a debug log line under the caller's tag, prefixed with the who label.
 */
package cn.soltetro.utils;

import android.util.Log;

public class NewLogUtils {
    public static void d(String who, String tag, String msg) {
        Log.d(tag, who + ": " + msg);
    }
}
