// Stand-in for the Sina Weibo open API's status posting: logs the text and image it is given and answers the posted status (see README).
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONObject;

public class StatusesAPI {
    private final Oauth2AccessToken token;

    public StatusesAPI(Context context, String appKey, Oauth2AccessToken token) {
        this.token = token;
    }

    public void uploadUrlText(String status, String imageUrl, String picId, String lat, String lon, RequestListener listener) {
        if (!token.isSessionValid()) {
            listener.onWeiboException(new WeiboException("invalid token"));
            return;
        }
        Log.i("StatusesAPI", "uploadUrlText text=" + status + " image=" + imageUrl);
        listener.onComplete("{\"text\":" + JSONObject.quote(status) + ",\"uid\":\"" + token.getUid() + "\"}");
    }
}
