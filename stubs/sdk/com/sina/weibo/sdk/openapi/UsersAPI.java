// Stand-in for the Sina Weibo open API's user profile: answers the profile of the stand-in account (see README).
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class UsersAPI {
    private final Oauth2AccessToken token;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken token) {
        this.token = token;
    }

    /**
     * Unlike the real API, show answers only STANDIN_UID under a valid token; other users fail.
     */
    public void show(long uid, RequestListener listener) {
        Log.i("UsersAPI", "show " + uid);
        if (!token.isSessionValid() || !SsoHandler.STANDIN_UID.equals(String.valueOf(uid))) {
            listener.onWeiboException(new WeiboException("user not found: " + uid));
            return;
        }
        listener.onComplete("{\"id\":" + uid + ",\"screen_name\":\"weibo_" + uid + "\",\"gender\":\"m\",\"profile_image_url\":\"\"}");
    }
}
