/*
 * Signs a user in and shares content through the Tencent QQ SDK, reporting login results to the
 * caller's Handler through the base class. Login runs in two asynchronous steps: loginListener
 * receives the openid and access token, then getUserInfo fetches nickname, gender and avatar into
 * the inherited fields before onSuccess passes everything to UserManager. A failure in either step
 * sends a message with what 609002 and the reason as obj, and a cancel in either step sends
 * 609003. Sharing fills one parameter Bundle and picks the Qzone, Weibo or QQ chat call from the
 * ShareMode.
 */
package cn.soltetro.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.soltetro.task.TaskManager;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQUtils extends UserLoginUtils implements IUserShare {
    private Tencent mTencent;

    private IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // An empty or missing openid counts as failed authorization, so no user-info request
            // is made.
            JSONObject jo = (JSONObject) response;
            String openid = jo.optString("openid");
            if (TextUtils.isEmpty(openid)) {
                fail("授权失败");
            } else {
                getUserInfo(jo.optString("access_token"), openid);
            }
        }

        @Override
        public void onError(UiError e) {
            fail(e);
        }

        @Override
        public void onCancel() {
            sendMSG(609003);
        }
    };

    public QQUtils(Context context) {
        mContext = context;
        // One Tencent instance per helper, used by both login and share.
        mTencent = Tencent.createInstance(Values.QQ_APP_ID, context);
    }

    @Override
    protected void login(Handler outHandler) {
        super.login(outHandler);
        // mContext must be an Activity here or the cast throws; super.login runs first so the
        // handler is set before any callback can send a message.
        mTencent.login((Activity) mContext, "all", loginListener);
    }

    private void fail(Object reason) {
        Message msg = new Message();
        msg.what = 609002;
        msg.obj = reason;
        sendMSG(msg);
    }

    private void getUserInfo(final String token, final String openid) {
        mTencent.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                JSONObject jo = (JSONObject) response;
                nickName = jo.optString("nickname");
                // Any gender other than the male literal, including an empty one, is stored as
                // female.
                sex = "男".equals(jo.optString("gender")) ? "male" : "female";
                headPhoto = jo.optString("figureurl_qq_2");
                // Reached only after both steps succeed, so nickname, sex and headPhoto are filled
                // before UserManager receives them.
                onSuccess("qq", token, openid);
            }

            @Override
            public void onError(UiError e) {
                fail(e);
            }

            @Override
            public void onCancel() {
                sendMSG(609003);
            }
        });
    }

    @Override
    public void share(ShareMode mode, Handler sharehandler, final Activity activity, SharedData info) {
        Bundle params = new Bundle();
        params.putString("title", info.title);
        params.putString("summary", info.subTitle);
        params.putString("targetUrl", info.share_url);
        params.putString("imageUrl", info.image_url);
        IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                // Only a completed share reports the share task; errors and cancels just show a
                // toast.
                TaskManager.doShareTask(activity);
            }

            @Override
            public void onError(UiError e) {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
            }
        };
        // QQ and every mode other than QQZONE or QQ_WB fall through to a QQ chat share.
        if (mode == ShareMode.QQZONE) {
            mTencent.shareToQzone(activity, params, listener);
        } else if (mode == ShareMode.QQ_WB) {
            mTencent.shareToWeibo(activity, params, listener);
        } else {
            mTencent.shareToQQ(activity, params, listener);
        }
    }
}
