// Stand-in for the legacy Weibo client's helpers (see README).
package com.weibo.net;

import com.weibo.android.model.Status;

import java.util.ArrayList;

public class WeiboUtils {
    public static boolean isExist(ArrayList<Status> list, Status status) {
        for (Status s : list) {
            if (s.getId().equals(status.getId())) {
                return true;
            }
        }
        return false;
    }
}
