/*
 * Single entry point that picks a platform helper for a login or share request and starts it. A
 * new helper is built on every call. Only the latest Sina login helper is kept, so getSsoHandler
 * can reach its SSO handler after login has started.
 */
package cn.soltetro.thirdparty;

import InternetRadio.all.lib.AnyRadioApplication;

import android.app.Activity;
import android.os.Handler;

import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class ThirdPartyCommen {
    private static ThirdPartyCommen instance;
    private SinaUtils sina;

    public static synchronized ThirdPartyCommen getInstance() {
        if (instance == null) {
            instance = new ThirdPartyCommen();
        }
        return instance;
    }

    public void login(Handler handler, LoginMode mode, Activity activity) {
        UserLoginUtils utils;
        if (mode == LoginMode.SINA) {
            utils = sina = new SinaUtils(activity);
        } else if (mode == LoginMode.QQ) {
            utils = new QQUtils(activity);
        } else {
            // WeChat login falls back to the application context when no activity is given; QQ and
            // Sina receive the activity as it is.
            utils = new WeChatUtils(activity != null ? activity : AnyRadioApplication.mContext);
        }
        utils.login(handler);
    }

    public SsoHandler getSsoHandler() {
        // Null until a Sina login has been started through this instance.
        return sina == null ? null : sina.getSsoHandler();
    }

    public void share(ShareMode mode, Handler handler, Activity activity, SharedData data) {
        IUserShare share;
        if (mode == ShareMode.SINA) {
            share = new SinaUtils(activity);
        } else if (mode == ShareMode.WECHAT || mode == ShareMode.WECHATRINF) {
            share = new WeChatUtils(activity);
        } else {
            share = new QQUtils(activity);
        }
        share.share(mode, handler, activity, data);
    }
}
