/*
 * Fetches the welcome ad via getWelcome and keeps only the first result row.
 */
package cn.soltetro.protocol;

import java.util.ArrayList;

import com.alibaba.fastjson.JSONObject;

import InternetRadio.all.bean.WelcomeAd;
import android.app.Activity;
import android.os.Handler;

public class WelcomeInfoProtocol extends BasePage {
    private WelcomeAd ad;

    public WelcomeInfoProtocol(String url, Handler h, Activity a, boolean cached) {
        super("getWelcome", 47, h, a);
        if (cached) {
            // Loads the cache for empty parameters synchronously, so getWelcomeAd can answer
            // before any request finishes.
            readCache("");
        }
    }

    public WelcomeAd getWelcomeAd() {
        return ad;
    }

    public void setDownThreadPriority(boolean high) {
        // Takes effect on the next refresh, whose thread reads priority when it is created.
        priority = high ? Thread.MAX_PRIORITY : Thread.NORM_PRIORITY;
    }

    protected void parse(JSONObject reply) {
        ArrayList<WelcomeAd> r = rows(reply, WelcomeAd.class);
        ad = r.isEmpty() ? null : r.get(0);
    }
}
