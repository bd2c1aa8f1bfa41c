// Stand-in for the Sina Weibo SDK's single sign-on: authorize completes with a fresh token for one stand-in account (see README).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {
    public static final String STANDIN_UID = "5000000001";

    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    /**
     * Unlike the real SDK's user sign-in, authorize posts onComplete to the main thread at once,
     * for STANDIN_UID with a one-day token.
     */
    public void authorize(final WeiboAuthListener listener) {
        Log.i("SsoHandler", "authorize " + authInfo.appKey + " " + authInfo.redirectUrl + " as " + STANDIN_UID);
        final Bundle values = new Bundle();
        values.putString("access_token", UUID.randomUUID().toString());
        values.putString("uid", STANDIN_UID);
        values.putString("expires_in", "86400");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        Log.i("SsoHandler", "authorizeCallBack " + requestCode + " " + resultCode);
    }
}
