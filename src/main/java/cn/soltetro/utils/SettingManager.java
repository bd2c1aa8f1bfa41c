/*
 * Reads and writes two boolean settings in the default preferences. service_provider is true until
 * set, and default_radio_enable is false until set.
 */
package cn.soltetro.utils;

import InternetRadio.all.lib.AnyRadioApplication;

public class SettingManager {
    private static final SettingManager instance = new SettingManager();

    public static SettingManager getInstance() {
        return instance;
    }

    public boolean isServiceProvider() {
        return PrefUtils.getPrefBoolean(AnyRadioApplication.mContext, "service_provider", true);
    }

    public void setServiceProvider(boolean enable) {
        PrefUtils.setPrefBoolean(AnyRadioApplication.mContext, "service_provider", enable);
    }

    public boolean isDefualtEnable() {
        return PrefUtils.getPrefBoolean(AnyRadioApplication.mContext, "default_radio_enable", false);
    }

    public void setDefualtEnable(boolean enable) {
        PrefUtils.setPrefBoolean(AnyRadioApplication.mContext, "default_radio_enable", enable);
    }
}
