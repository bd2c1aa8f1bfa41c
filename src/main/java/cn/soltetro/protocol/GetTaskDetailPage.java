/*
 * Fetches task details by tid through getTaskDetail, filling mData; messages are 680, 681 and 682.
 */
package cn.soltetro.protocol;

import java.util.ArrayList;

import com.alibaba.fastjson.JSONObject;

import android.app.Activity;
import android.os.Handler;

public class GetTaskDetailPage extends BasePage {
    public ArrayList<TaskDetailData> mData;

    public GetTaskDetailPage(String url, Object data, Handler h, Activity a) {
        super("getTaskDetail", 68, h, a);
    }

    public void refresh(String id) {
        // The argument always becomes the tid parameter.
        super.refresh(param("tid", id));
    }

    protected void parse(JSONObject reply) {
        mData = rows(reply, TaskDetailData.class);
    }
}
