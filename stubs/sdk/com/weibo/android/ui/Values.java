// Stand-in for the legacy Weibo client's constants (see README): no app keys, no followed ids.
package com.weibo.android.ui;

import java.util.ArrayList;

public class Values {
    public static String SINA_CONSUMER_KEY = "";
    public static String WECHAT_CONSUMER_APPID = "";
    public static Values.Ids ids;

    public static class IdItem {
        public String ID;
        public String Name;
    }

    public static class Ids {
        public ArrayList<Values.IdItem> currentIDS;
    }
}
