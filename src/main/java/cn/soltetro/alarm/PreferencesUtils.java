/*
 * Reads and writes boolean values in a named private SharedPreferences file.
 */
package cn.soltetro.alarm;

import android.content.Context;

public class PreferencesUtils {
    public static boolean getBoolean(Context context, String file, String key, boolean def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public static void writeBoolean(Context context, String file, String key, boolean value) {
        // commit writes synchronously, so the value is stored when this returns.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }
}
