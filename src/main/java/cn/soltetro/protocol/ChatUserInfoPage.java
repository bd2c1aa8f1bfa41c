/*
 * Fetches chat user info for an id, sent as rid, through getChatUserInfo; outcomes arrive as
 * messages 1340 to 1342.
 */
package cn.soltetro.protocol;

import java.util.ArrayList;

import com.alibaba.fastjson.JSONObject;

import android.app.Activity;
import android.os.Handler;

public class ChatUserInfoPage extends BasePage {
    public ArrayList<UserInfoData> mData;

    public ChatUserInfoPage(Handler h, Activity a) {
        super("getChatUserInfo", 134, h, a);
    }

    /**
     * Overrides the base refresh, so the argument always becomes rid.
     */
    public void refresh(String id) {
        super.refresh(param("rid", id));
    }

    protected void parse(JSONObject reply) {
        mData = rows(reply, UserInfoData.class);
    }
}
