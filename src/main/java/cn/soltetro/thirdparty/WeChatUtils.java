/*
 * Starts WeChat login and sharing through the WeChat SDK after checking that the app is installed
 * and supports the API. check returns 0 when both hold, MSG_WHAT_NO_INSTALL when WeChat is absent,
 * and MSG_WHAT_NON_API otherwise. Login forwards that code to the caller's Handler, while share
 * shows a matching toast instead. The constructor registers the app id before any request is sent.
 */
package cn.soltetro.thirdparty;

import InternetRadio.all.R;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatUtils extends UserLoginUtils implements IUserShare {
    public static final int MSG_WHAT_NON_API = 608008;
    public static final int MSG_WHAT_NO_INSTALL = 608009;

    private IWXAPI api;

    public WeChatUtils(Context context) {
        mContext = context;
        api = WXAPIFactory.createWXAPI(context, Values.WECHAT_APP_ID, true);
        api.registerApp(Values.WECHAT_APP_ID);
    }

    private int check() {
        if (!api.isWXAppInstalled()) {
            return MSG_WHAT_NO_INSTALL;
        }
        return api.isWXAppSupportAPI() ? 0 : MSG_WHAT_NON_API;
    }

    @Override
    protected void login(Handler outHandler) {
        super.login(outHandler);
        // super.login has run first, so a failed check can reach the handler.
        int err = check();
        if (err != 0) {
            sendMSG(err);
            return;
        }
        Bundle req = new Bundle();
        req.putString("scope", "snsapi_userinfo");
        req.putString("state", "login");
        api.sendReq(req);
    }

    @Override
    public void share(ShareMode mode, Handler sharehandler, Activity activity, SharedData info) {
        int err = check();
        if (err != 0) {
            Toast.makeText(activity, err == MSG_WHAT_NO_INSTALL ? R.string.wx_no_install : R.string.wx_non_api,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle req = new Bundle();
        req.putString("title", info.title);
        req.putString("description", info.subTitle);
        req.putString("webpageUrl", info.share_url);
        // WECHATRINF posts to the timeline; WECHAT and any other mode go to a chat session.
        req.putString("scene", mode == ShareMode.WECHATRINF ? "timeline" : "session");
        api.sendReq(req);
    }
}
