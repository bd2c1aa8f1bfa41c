/*
 * Sends a post via sendPost, with no dialog, and reads back is_gaged and post_id.
 */
package cn.soltetro.protocol;

import com.alibaba.fastjson.JSONObject;

import android.os.Handler;

public class SendPostPage extends BasePage {
    public boolean is_gaged;
    public String post_id;

    public SendPostPage(Handler h) {
        super("sendPost", 23215, h, null);
    }

    protected void parse(JSONObject reply) {
        // A missing or empty result array throws, which load reports as failure message 232151.
        JSONObject r = reply.getJSONArray("result").getJSONObject(0);
        is_gaged = r.getBooleanValue("is_gaged");
        post_id = r.getString("post_id");
    }
}
