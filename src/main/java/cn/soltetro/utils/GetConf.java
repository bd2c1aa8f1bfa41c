/*
 * Singleton that reads settings from conf.properties in the app's assets. A JVM system property of
 * the same name overrides the file, and the URL getters build addresses by appending a path word
 * to server_url.
 */
package cn.soltetro.utils;

import java.io.InputStream;
import java.util.Properties;

import InternetRadio.all.lib.AnyRadioApplication;

public class GetConf {
    private static GetConf instance;
    private Properties props;

    public static synchronized GetConf getInstance() {
        if (instance == null) {
            instance = new GetConf();
        }
        return instance;
    }

    public synchronized String get(String key) {
        // Loading waits until the application context exists; while it is null props stays null,
        // so a later call tries again. After a failed load props is kept and never reloaded.
        if (props == null && AnyRadioApplication.mContext != null) {
            props = new Properties();
            try {
                InputStream in = AnyRadioApplication.mContext.getAssets().open("conf.properties");
                props.load(in);
                in.close();
            } catch (Exception e) {
                LogUtils.PST(e);
            }
        }
        // Returns the system property if one is set, otherwise the file value, otherwise null.
        return System.getProperty(key, props == null ? null : props.getProperty(key));
    }

    public String getServerUrl() {
        return get("server_url");
    }

    public String getAlbumCommunityUrl() {
        return getServerUrl() + "community";
    }

    public String getPost_infoUrl() {
        return getServerUrl() + "post";
    }

    public String getRadio_shared() {
        return getServerUrl() + "radio";
    }

    public boolean gethavesond_box() {
        // Only the exact lowercase text "true" enables it; a missing key gives false.
        return "true".equals(get("havesond_box"));
    }
}
