/*
 * Shared state and messaging for platform login helpers: login stores the caller's Handler,
 * subclasses fill the profile fields, and onSuccess sends MSG_WHAT_OK before passing token, uid
 * and profile to UserManager.
 */
package cn.soltetro.thirdparty;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.soltetro.utils.UserManager;

public abstract class UserLoginUtils {
    public static final int MSG_WHAT_OK = 609001;

    protected Context mContext;
    protected String nickName;
    protected String sex;
    protected String headPhoto;
    private Handler outHandler;

    protected void login(Handler outHandler) {
        this.outHandler = outHandler;
    }

    protected void sendMSG(Message msg) {
        // Messages are dropped when login has not set a handler.
        if (outHandler != null) {
            outHandler.sendMessage(msg);
        }
    }

    protected void sendMSG(int what) {
        Message msg = new Message();
        msg.what = what;
        sendMSG(msg);
    }

    protected void onSuccess(String platform, String token, String uid) {
        sendMSG(MSG_WHAT_OK);
        UserManager.getInstance().loginThirdParty(outHandler, platform, token, uid, nickName, sex, headPhoto);
    }
}
