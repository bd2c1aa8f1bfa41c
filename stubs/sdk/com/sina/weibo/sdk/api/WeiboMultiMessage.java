// Stand-in for the Sina Weibo SDK's share message (see README).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public ImageObject imageObject;
    public WebpageObject mediaObject;
    public TextObject textObject;
}
