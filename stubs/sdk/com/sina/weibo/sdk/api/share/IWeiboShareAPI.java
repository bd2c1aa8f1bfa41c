// Stand-in for the Sina Weibo SDK's share interface to the Weibo client (see README).
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);
    public boolean isWeiboAppInstalled();
    public boolean registerApp();
    public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
