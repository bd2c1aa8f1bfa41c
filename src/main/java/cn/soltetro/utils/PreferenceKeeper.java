/*
 * Stores the user's preference list as one JSON array string under "preference_data" in the
 * default preferences. Each save replaces the previous value.
 */
package cn.soltetro.utils;

import java.util.ArrayList;
import com.alibaba.fastjson.JSON;
import InternetRadio.all.lib.AnyRadioApplication;

public class PreferenceKeeper {
    private static final PreferenceKeeper instance = new PreferenceKeeper();

    public static PreferenceKeeper getInstance() {
        return instance;
    }

    public void saveData(ArrayList<PreferenceData> data) {
        PrefUtils.setPrefString(AnyRadioApplication.mContext, "preference_data", JSON.toJSONString(data));
    }

    /**
     * Public fields, so fastjson writes each of them into the stored JSON.
     */
    public static class PreferenceData {
        public String id;
        public String name;
        public int titleType;
        public int type;
    }
}
