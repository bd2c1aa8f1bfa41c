// Stand-in for the Tencent (QQ) open SDK: sign-in completes with an openid of one stand-in account; the QQ, Qzone and Tencent-weibo shares log what they are given and complete (see README).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private static final String OPENID = "STANDIN0000000000000000000000001";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Unlike the real SDK, which signs in through QQ, login answers at once on the calling thread
     * with a fixed openid.
     */
    public void login(Activity activity, String scope, IUiListener listener) {
        Log.i("Tencent", "login " + appId + " " + scope + " as " + OPENID);
        listener.onComplete(json("openid", OPENID, "access_token", UUID.randomUUID().toString(), "expires_in", "7776000"));
    }

    public void getUserInfo(IUiListener listener) {
        listener.onComplete(json("nickname", "qq_" + OPENID.substring(24), "gender", "男", "figureurl_qq_2", ""));
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("shareToQQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("shareToQzone", params, listener);
    }

    public void shareToWeibo(Activity activity, Bundle params, IUiListener listener) {
        share("shareToWeibo", params, listener);
    }

    /**
     * Shares likewise complete at once with ret 0, without opening QQ.
     */
    private void share(String kind, Bundle params, IUiListener listener) {
        Log.i("Tencent", kind + " " + params);
        listener.onComplete(json("ret", "0"));
    }

    private static JSONObject json(String... pairs) {
        JSONObject jo = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                jo.put(pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return jo;
    }
}
