// Stand-in for the Sina Weibo SDK's share request to the Weibo client (see README).
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
    public WeiboMultiMessage multiMessage;
    public String transaction;
}
