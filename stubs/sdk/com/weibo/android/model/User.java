// Stand-in for the legacy Weibo client's user model (see README).
package com.weibo.android.model;

public class User {
    public String uid;

    public String getUid() { return uid; }
}
