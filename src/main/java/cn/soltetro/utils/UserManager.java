/*
 * Tracks login by storing the logged-in user as JSON under login_user in the default preferences;
 * a non-empty value means logged in. Name and password or third-party logins go through
 * LoginHandler, which sends the request through UserLoginPage. On reply it stores the first
 * returned user and tells the caller's handler MSG_LOGIN_OK or MSG_LOGIN_FAIL. Social logins are
 * passed to ThirdPartyCommen, and the chat login uses stored credentials.
 */
package cn.soltetro.utils;

import InternetRadio.all.lib.AnyRadioApplication;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.soltetro.protocol.BasePage;
import cn.soltetro.protocol.UserInfoData;
import cn.soltetro.protocol.UserLoginPage;
import cn.soltetro.thirdparty.LoginMode;
import cn.soltetro.thirdparty.ThirdPartyCommen;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;

public class UserManager {
    /**
     * Codes sent to the caller's handler once a login attempt has been answered.
     */
    public static final int MSG_LOGIN_OK = 6010001;
    public static final int MSG_LOGIN_FAIL = 6010002;
    private static final String KEY_USER = "login_user";
    private static UserManager instance;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public boolean isLogin() {
        return PrefUtils.getPrefString(AnyRadioApplication.mContext, KEY_USER, "").length() > 0;
    }

    public String getUserId() {
        String user = PrefUtils.getPrefString(AnyRadioApplication.mContext, KEY_USER, "");
        // The stored JSON is parsed on every call; logged out gives "".
        return user.length() > 0 ? JSON.parseObject(user, UserInfoData.class).id : "";
    }

    public void login(Handler handler, LoginMode mode, Activity activity) {
        ThirdPartyCommen.getInstance().login(handler, mode, activity);
    }

    public void login(Handler handler, String name, String password) {
        // The constructor starts the request; the object needs no other reference because the page
        // holds it as its handler.
        new LoginHandler(handler, BasePage.param("user", name, "pwd", password));
    }

    public void loginThirdParty(Handler handler, String platform, String token, String uid, String nickName,
            String sex, String headPhoto) {
        new LoginHandler(handler, BasePage.param("type", platform, "openid", uid, "token", token, "nickname",
                nickName, "sex", sex, "headphoto", headPhoto));
    }

    public void setHXLogin(Context context) {
        String[] info = CommUtils.readHuanXinINFO();
        // When nothing is stored, no chat login is tried; otherwise the first two stored values
        // are passed to it.
        if (info != null) {
            EMChatManager.getInstance().login(info[0], info[1]);
        }
    }

    private static class LoginHandler extends Handler {
        private final Handler out;
        private final UserLoginPage page;

        LoginHandler(Handler out, String params) {
            // Bound to the main looper, so replies are handled on the main thread whichever thread
            // started the login.
            super(Looper.getMainLooper());
            this.out = out;
            page = new UserLoginPage(this, null);
            page.setShowWaitDialogState(false);
            page.refresh(params);
        }

        @Override
        public void handleMessage(Message msg) {
            // Code 611 or an empty reply is a failure; any other code with data succeeds. Each
            // message the page posts produces one notification.
            boolean ok = msg.what != 611 && page.mData != null && page.mData.size() > 0;
            if (ok) {
                // Saved in the form isLogin and getUserId read back.
                PrefUtils.setPrefString(AnyRadioApplication.mContext, KEY_USER, JSON.toJSONString(page.mData.get(0)));
            }
            if (out != null) {
                out.sendEmptyMessage(ok ? MSG_LOGIN_OK : MSG_LOGIN_FAIL);
            }
        }
    }
}
