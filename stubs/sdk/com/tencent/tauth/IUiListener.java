// Stand-in for the Tencent (QQ) open SDK's answer listener (see README).
package com.tencent.tauth;

public interface IUiListener {
    public void onCancel();
    public void onComplete(Object response);
    public void onError(UiError e);
}
