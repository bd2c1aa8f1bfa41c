// Stand-in for the Sina Weibo SDK's link card of a share message (see README).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {
    public String actionUrl;
    public String defaultText;
    public String description;
    public String identify;
    public String title;
    public Bitmap thumbData;

    public void setThumbImage(Bitmap bitmap) {
        thumbData = bitmap;
    }
}
