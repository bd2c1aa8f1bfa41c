/*
 * Pages through all communities by pno with no activity, so no progress dialog; parse also keeps
 * the more object as MoreData; messages are 24150 to 24152.
 */
package cn.soltetro.protocol;

import java.util.ArrayList;

import com.alibaba.fastjson.JSONObject;

import android.os.Handler;

public class GetAllCommunityPage extends BasePage {
    public ArrayList<PostsCommunityInfo> mDatas;
    public Object moreData;

    public GetAllCommunityPage(Handler h) {
        super("getAllCommunity", 2415, h, null);
    }

    public void refresh(String pno) {
        // The argument is always sent as pno.
        super.refresh(param("pno", pno));
    }

    protected void parse(JSONObject reply) {
        mDatas = rows(reply, PostsCommunityInfo.class);
        moreData = reply.getObject("more", MoreData.class);
    }
}
