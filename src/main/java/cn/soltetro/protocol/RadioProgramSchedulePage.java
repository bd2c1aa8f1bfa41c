/*
 * Loads a station's program schedule by rid via getRadioSchedule and links every program to its
 * station. The current program, the program list and the station are all served from the first
 * row.
 */
package cn.soltetro.protocol;

import java.util.ArrayList;

import com.alibaba.fastjson.JSONObject;

import android.app.Activity;
import android.os.Handler;

public class RadioProgramSchedulePage extends BasePage {
    public ArrayList<RadioDetailsPageData> mData;

    public RadioProgramSchedulePage(Handler h, Activity a) {
        super("getRadioSchedule", 41, h, a);
    }

    public void refresh(String rid) {
        super.refresh(param("rid", rid));
    }

    protected void parse(JSONObject reply) {
        ArrayList<RadioDetailsPageData> r = rows(reply, RadioDetailsPageData.class);
        for (RadioDetailsPageData d : r) {
            // Items must be ProgramData, i.e. carry type 5, or the cast fails.
            for (GeneralBaseData g : d.mList) {
                ((ProgramData) g).radio = d.radio;
            }
        }
        mData = r;
    }

    public ProgramData getCurProgram() {
        // Indexes from the first row match getProgramList, which copies that row's list in the
        // same order.
        int i = mData == null || mData.isEmpty() ? -1 : mData.get(0).getCurProgramIndex();
        return i < 0 ? null : getProgramList().get(i);
    }

    /**
     * Returns a fresh list on each call, empty when there is no data.
     */
    public ArrayList<ProgramData> getProgramList() {
        ArrayList<ProgramData> list = new ArrayList<ProgramData>();
        if (mData != null && !mData.isEmpty()) {
            for (GeneralBaseData g : mData.get(0).mList) {
                list.add((ProgramData) g);
            }
        }
        return list;
    }

    public RadioData getRadioData() {
        return mData == null || mData.isEmpty() ? null : mData.get(0).radio;
    }
}
