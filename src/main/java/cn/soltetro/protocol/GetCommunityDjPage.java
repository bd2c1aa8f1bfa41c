/*
 * Looks up communities linked to a DJ id via getCommunityByDj, without a progress dialog; messages
 * are 22150 to 22152.
 */
package cn.soltetro.protocol;

import java.util.ArrayList;

import com.alibaba.fastjson.JSONObject;

import android.os.Handler;

public class GetCommunityDjPage extends BasePage {
    public ArrayList<PostsCommunityInfo> mDatas;

    public GetCommunityDjPage(Handler h) {
        super("getCommunityByDj", 2215, h, null);
    }

    public void refresh(String id) {
        super.refresh(param("id", id));
    }

    protected void parse(JSONObject reply) {
        mDatas = rows(reply, PostsCommunityInfo.class);
    }
}
