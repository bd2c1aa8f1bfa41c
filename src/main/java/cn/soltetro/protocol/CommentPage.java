/*
 * Loads comments for an id through getComment into mData, reporting through messages 230, 231 or
 * 232.
 */
package cn.soltetro.protocol;

import java.util.ArrayList;

import com.alibaba.fastjson.JSONObject;

import android.app.Activity;
import android.os.Handler;

public class CommentPage extends BasePage {
    public ArrayList<CommentData> mData;

    public CommentPage(Handler h, Activity a) {
        super("getComment", 23, h, a);
    }

    public void refresh(String id) {
        // The string is always wrapped as the id parameter.
        super.refresh(param("id", id));
    }

    protected void parse(JSONObject reply) {
        mData = rows(reply, CommentData.class);
    }
}
