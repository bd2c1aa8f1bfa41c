// Stand-in for the Sina Weibo SDK's image part of a share message (see README).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public Bitmap imageData;

    public void setImageObject(Bitmap bitmap) {
        imageData = bitmap;
    }
}
