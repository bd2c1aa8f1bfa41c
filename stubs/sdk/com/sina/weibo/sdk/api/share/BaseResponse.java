// Stand-in for the Sina Weibo SDK's answer of the Weibo client to a share (see README).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
}
