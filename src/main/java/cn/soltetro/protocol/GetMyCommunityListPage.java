/*
 * Runs getMyCommunity with raw parameters and no dialog, filling mDatas; messages are 2150 to
 * 2152.
 */
package cn.soltetro.protocol;

import java.util.ArrayList;

import com.alibaba.fastjson.JSONObject;

import android.os.Handler;

public class GetMyCommunityListPage extends BasePage {
    public ArrayList<PostsCommunityInfo> mDatas;

    public GetMyCommunityListPage(Handler h) {
        super("getMyCommunity", 215, h, null);
    }

    protected void parse(JSONObject reply) {
        mDatas = rows(reply, PostsCommunityInfo.class);
    }
}
