/*
 * Submits a task by tid via submitTask, filling mData.
 */
package cn.soltetro.protocol;

import java.util.ArrayList;

import com.alibaba.fastjson.JSONObject;

import android.app.Activity;
import android.os.Handler;

public class SubmitTaskPage extends BasePage {
    public ArrayList<SubmitResultData> mData;

    public SubmitTaskPage(String url, Object data, Handler h, Activity a) {
        super("submitTask", 682, h, a);
    }

    public void refresh(String tid) {
        super.refresh(param("tid", tid));
    }

    /**
     * Fixed codes instead of base times ten: failure sends 6821, and both success kinds send 6825.
     */
    protected int what(int kind) {
        return kind == 1 ? 6821 : 6825;
    }

    protected void parse(JSONObject reply) {
        mData = rows(reply, SubmitResultData.class);
    }
}
