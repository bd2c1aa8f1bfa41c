// Stand-in for the Sina Weibo SDK's share factory: this machine has no Weibo client, so its API says so and sends nothing (see README).
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                return false;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                return false;
            }

            @Override
            public boolean registerApp() {
                Log.i("WeiboShareSDK", "registerApp " + appKey + ": no Weibo client");
                return false;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                Log.i("WeiboShareSDK", "sendRequest " + request.transaction + ": no Weibo client");
                return false;
            }
        };
    }
}
