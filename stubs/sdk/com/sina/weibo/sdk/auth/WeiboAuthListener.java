// Stand-in for the Sina Weibo SDK's sign-in listener (see README).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    public void onCancel();
    public void onComplete(Bundle values);
    public void onWeiboException(WeiboException e);
}
