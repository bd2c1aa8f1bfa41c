/*
 * Thin wrappers over the app's default SharedPreferences. Setters use commit, so the value is on
 * disk before they return.
 */
package cn.soltetro.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getPrefBoolean(Context context, String key, boolean def) {
        // def is returned only when the key is absent; a stored value of another type throws
        // ClassCastException.
        return prefs(context).getBoolean(key, def);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static String getPrefString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void setPrefString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }
}
