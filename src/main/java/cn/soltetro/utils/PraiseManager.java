/*
 * Records which albums the user has liked in the "praise" preferences, one boolean per albumID. A
 * true value means liked, and removing the key clears it.
 */
package cn.soltetro.utils;

import android.content.SharedPreferences;
import InternetRadio.all.lib.AnyRadioApplication;

public class PraiseManager {
    private static final PraiseManager instance = new PraiseManager();

    public static PraiseManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return AnyRadioApplication.mContext.getSharedPreferences("praise", 0);
    }

    public boolean isHavePraise(PraiseData data) {
        // An album never liked gives false.
        return prefs().getBoolean(data.albumID, false);
    }

    public void addPraise(PraiseData data) {
        prefs().edit().putBoolean(data.albumID, true).commit();
    }

    public void deletPeraise(PraiseData data) {
        prefs().edit().remove(data.albumID).commit();
    }
}
