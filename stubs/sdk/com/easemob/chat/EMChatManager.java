// Stand-in for the Easemob (Huanxin) chat SDK's connection: login with a user name and password connects (see README).
package com.easemob.chat;

import android.text.TextUtils;
import android.util.Log;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();

    private boolean connected;

    public static EMChatManager getInstance() {
        return instance;
    }

    public void login(String user, String password) {
        connected = !TextUtils.isEmpty(user) && !TextUtils.isEmpty(password);
        Log.i("EMChatManager", "login " + user + (connected ? ": connected" : ": refused"));
    }

    public boolean isConnected() {
        return connected;
    }
}
