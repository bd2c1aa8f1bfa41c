/*
 * Reads the UMENG_CHANNEL manifest meta-data and splits it at its first underscore into a channel
 * id and a sub id.
 */
package cn.soltetro.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import InternetRadio.all.lib.AnyRadioApplication;

public class ChannelData {
    private String[] parts = new String[] { "", "" };

    public ChannelData() {
        try {
            ApplicationInfo ai = AnyRadioApplication.mContext.getPackageManager().getApplicationInfo(
                    AnyRadioApplication.mContext.getPackageName(), PackageManager.GET_META_DATA);
            String channel = ai.metaData == null ? null : ai.metaData.getString("UMENG_CHANNEL");
            // For a_b_c the id is a and the sub id b_c; no underscore, no metadata or a failed
            // lookup leaves both as empty strings.
            if (channel != null && channel.contains("_")) {
                parts = channel.split("_", 2);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.PST(e);
        }
    }

    public String getChannelId() {
        return parts[0];
    }

    public String getChannelSubId() {
        return parts[1];
    }
}
