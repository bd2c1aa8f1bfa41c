/*
 * Looks up communities linked to an album id via getCommunityByAlbum, without a progress dialog;
 * messages are 23150 to 23152.
 */
package cn.soltetro.protocol;

import java.util.ArrayList;

import com.alibaba.fastjson.JSONObject;

import android.os.Handler;

public class GetCommunityAlbumPage extends BasePage {
    public ArrayList<PostsCommunityInfo> mDatas;

    public GetCommunityAlbumPage(Handler h) {
        super("getCommunityByAlbum", 2315, h, null);
    }

    public void refresh(String id) {
        super.refresh(param("id", id));
    }

    protected void parse(JSONObject reply) {
        mDatas = rows(reply, PostsCommunityInfo.class);
    }
}
