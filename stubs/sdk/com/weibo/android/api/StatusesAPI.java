// Stand-in for the legacy in-house Weibo/HTTP client (see README): praise requests go to the content server,
// Weibo timelines are not fetched (no network to Weibo).
package com.weibo.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.soltetro.utils.GetConf;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class StatusesAPI {
    public StatusesAPI(Context context) { }

    public void appRaiseRadio(final String query, final Handler handler) {
        new Thread() {
            public void run() {
                Message msg = handler.obtainMessage(9);
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(GetConf.getInstance().getServerUrl() + "?" + query).openConnection();
                    InputStream in = c.getInputStream();
                    Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
                    msg.getData().putString("praise", s.hasNext() ? s.next() : "");
                    in.close();
                } catch (Exception e) {
                    msg.arg1 = -1;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    public void getTopicsData_withoutaccesstoken(String appKey, String topicId, int count, int page, Handler handler) {
        Log.d("StatusesAPI", "topics " + topicId);
    }

    public void userTimeline_withoutaccesstoken(String appKey, String uid, String sinceId, String maxId, int count,
            int page, int baseApp, int feature, int trimUser, Handler handler) {
        Log.d("StatusesAPI", "timeline " + uid);
    }
}
