// Stand-in for the WeChat open SDK's factory: this machine has no WeChat client, so its API says so and sends nothing (see README).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return false;
            }

            @Override
            public boolean registerApp(String id) {
                Log.i("WXAPI", "registerApp " + id + ": no WeChat client");
                return false;
            }

            @Override
            public boolean sendReq(Bundle req) {
                Log.i("WXAPI", "sendReq " + appId + " " + req + ": no WeChat client");
                return false;
            }
        };
    }
}
