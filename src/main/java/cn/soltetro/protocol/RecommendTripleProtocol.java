/*
 * Requests recommendations with parameters from UpRecommendTripleData via getRecommendTriple;
 * messages are 280 to 282.
 */
package cn.soltetro.protocol;

import java.util.ArrayList;

import com.alibaba.fastjson.JSONObject;

import android.app.Activity;
import android.os.Handler;

public class RecommendTripleProtocol extends BasePage {
    public RecommendTripleData mData;

    public RecommendTripleProtocol(String url, UpRecommendTripleData data, Handler h, Activity a) {
        super("getRecommendTriple", 28, h, a);
    }

    public void refresh(UpRecommendTripleData data) {
        refresh(data.getUploadString());
    }

    protected void parse(JSONObject reply) {
        ArrayList<RecommendTripleData> r = rows(reply, RecommendTripleData.class);
        // Only the first result row is kept; an empty result sets mData to null.
        mData = r.isEmpty() ? null : r.get(0);
    }
}
