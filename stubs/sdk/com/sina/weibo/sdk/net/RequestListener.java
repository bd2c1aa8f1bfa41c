// Stand-in for the Sina Weibo SDK's open-API answer listener (see README).
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    public void onComplete(String response);
    public void onWeiboException(WeiboException e);
}
