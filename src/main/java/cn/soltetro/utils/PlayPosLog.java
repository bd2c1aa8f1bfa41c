/*
 * Keeps resume positions and a play history. Positions live in the "play_pos" preferences under
 * the item id, as both a fraction and seconds. Every save also moves the PlayManager's current
 * playlist to the front of a history file written with Java serialization in app storage.
 */
package cn.soltetro.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;
import InternetRadio.all.lib.AnyRadioApplication;
import cn.soltetro.protocol.BaseListData;
import cn.soltetro.protocol.GeneralBaseData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class PlayPosLog {
    private SharedPreferences prefs() {
        return AnyRadioApplication.mContext.getSharedPreferences("play_pos", 0);
    }

    public void savePos(GeneralBaseData data, int posTime, int duration) {
        // Stores 150 of 600 seconds as 0.25; duration must not be 0. commit writes synchronously.
        prefs().edit().putFloat(data.id + "_pos", (float) posTime / duration).putInt(data.id + "_time", posTime).commit();
        addHistory(data);
    }

    public double getPos(GeneralBaseData data) {
        return prefs().getFloat(data.id + "_pos", 0);
    }

    public int getPosTime(GeneralBaseData data) {
        return prefs().getInt(data.id + "_time", 0);
    }

    private File historyFile() {
        return new File(AnyRadioApplication.mContext.getFilesDir(), "play_history");
    }

    /**
     * A missing, unreadable or incompatible file gives an empty list instead of an error.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<BaseListData> getHistory() {
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(historyFile()));
            ArrayList<BaseListData> list = (ArrayList<BaseListData>) in.readObject();
            in.close();
            return list;
        } catch (Exception e) {
            return new ArrayList<BaseListData>();
        }
    }

    private void addHistory(GeneralBaseData data) {
        ArrayList<BaseListData> list = getHistory();
        // When the item already heads the history, the file is not rewritten, so the one-second
        // save tick does not keep rewriting it.
        if (list.size() > 0 && TextUtils.equals(data.id, list.get(0).getCurPlayData().id)) {
            return;
        }
        // Drops older entries whose current item has the same id, walking backwards so removals
        // don't shift unvisited indexes.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(data.id, list.get(i).getCurPlayData().id)) {
                list.remove(i);
            }
        }
        // The stored entry is the whole current playlist, not just the saved item.
        list.add(0, PlayManager.getInstance().getPlayListData());
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(historyFile()));
            out.writeObject(list);
            out.close();
        } catch (Exception e) {
            LogUtils.PST(e);
        }
    }
}
