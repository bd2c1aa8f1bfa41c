/*
 * Writes debug messages to logcat under one fixed tag.
 */
package cn.fensaRo.utils;

import android.util.Log;

public class LogUtils {
    public static void x(String msg) {
        Log.d("WifiBox", msg);
    }
}
