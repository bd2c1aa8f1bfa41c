/*
 * Runs the login action with raw parameters, filling mData with user rows; messages are 610, 611
 * and 612.
 */
package cn.soltetro.protocol;

import java.util.ArrayList;

import com.alibaba.fastjson.JSONObject;

import android.app.Activity;
import android.os.Handler;

public class UserLoginPage extends BasePage {
    public ArrayList<UserInfoData> mData;

    public UserLoginPage(Handler h, Activity a) {
        super("login", 61, h, a);
    }

    protected void parse(JSONObject reply) {
        mData = rows(reply, UserInfoData.class);
    }
}
