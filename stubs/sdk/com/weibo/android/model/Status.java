// Stand-in for the legacy Weibo client's status model (see README).
package com.weibo.android.model;

public class Status {
    public String id;
    public User user;

    public String getId() { return id; }

    public User getUser() { return user; }
}
