/*
 * Requests one chapter's details by id through getChapterDetails; results arrive as messages 370
 * to 372.
 */
package cn.soltetro.protocol;

import java.util.ArrayList;

import com.alibaba.fastjson.JSONObject;

import android.app.Activity;
import android.os.Handler;

public class ChapterDetailsPage extends BasePage {
    public ArrayList<ChapterDetailsPageData> mData;

    public ChapterDetailsPage(Handler h, Activity a) {
        super("getChapterDetails", 37, h, a);
    }

    /**
     * Overrides the base refresh, so any string passed is always sent as the id parameter.
     */
    public void refresh(String id) {
        super.refresh(param("id", id));
    }

    protected void parse(JSONObject reply) {
        mData = rows(reply, ChapterDetailsPageData.class);
    }
}
