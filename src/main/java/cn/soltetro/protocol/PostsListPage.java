/*
 * Lists posts for an id sent as mid via getPosts, filling mData.
 */
package cn.soltetro.protocol;

import java.util.ArrayList;

import com.alibaba.fastjson.JSONObject;

import android.app.Activity;
import android.os.Handler;

public class PostsListPage extends BasePage {
    public ArrayList<PostsData> mData;

    public PostsListPage(Handler h, Activity a) {
        super("getPosts", 150, h, a);
    }

    public void refresh(String id) {
        super.refresh(param("mid", id));
    }

    protected void parse(JSONObject reply) {
        mData = rows(reply, PostsData.class);
    }

    @Override
    protected int what(int kind) {
        // Unchanged-from-cache replies also report kind 0, so both successes send 1500 and
        // failures send 1501.
        return super.what(kind == 2 ? 0 : kind);
    }
}
