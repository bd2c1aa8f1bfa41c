/*
 * Reads JSON fields without throwing, giving an empty string or 0 when a key is absent.
 */
package cn.soltetro.utils;

import org.json.JSONObject;

public class JsonUtils {
    public static String getString(JSONObject jo, String key) {
        return jo.optString(key, "");
    }

    public static int getInt(JSONObject jo, String key) {
        return jo.optInt(key, 0);
    }
}
