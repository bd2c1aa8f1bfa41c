// Stand-in for the WeChat open SDK's API to the WeChat client (see README).
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public interface IWXAPI {
    public boolean isWXAppInstalled();
    public boolean isWXAppSupportAPI();
    public boolean registerApp(String appId);
    public boolean sendReq(Bundle req);
}
