/*
 * Logging helpers writing under one shared tag. d, x and DebugLog all emit debug lines, PST logs
 * an exception with its stack trace as a warning, and ShowToast shows a toast.
 */
package cn.soltetro.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class LogUtils {
    public static boolean LOG_ON = false;
    private static final String TAG = "InternetRadio";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void x(String msg) {
        Log.d(TAG, msg);
    }

    public static void DebugLog(String msg) {
        Log.d(TAG, msg);
    }

    public static void PST(Exception e) {
        Log.w(TAG, e);
    }

    public static void ShowToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
