package cn.soltetro.stereo.db;

import java.util.*;
import java.io.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.graphics.drawable.*;
import android.graphics.*;
import android.util.AttributeSet;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.app.*;
import android.support.v4.view.ViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import cn.soltetro.stereo.data.StereoConnect;
import cn.soltetro.stereo.data.StereoScene;

public class StereoDBManager {
    public void addBox(StereoConnect a0) { throw new UnsupportedOperationException("not written yet"); }
    public void addSence(StereoScene a0) { throw new UnsupportedOperationException("not written yet"); }
    public boolean deleteBox(StereoConnect a0) { throw new UnsupportedOperationException("not written yet"); }
    public StereoConnect getBox(String a0) { throw new UnsupportedOperationException("not written yet"); }
    public List<StereoConnect> getBoxs() { throw new UnsupportedOperationException("not written yet"); }
    public static StereoDBManager getInstance(Context a0) { throw new UnsupportedOperationException("not written yet"); }
    public List<StereoScene> getSence() { throw new UnsupportedOperationException("not written yet"); }
    public void updataAlarmDataToDb(StereoScene a0) { throw new UnsupportedOperationException("not written yet"); }
    public void updataBindKeyDataToDb(StereoScene a0) { throw new UnsupportedOperationException("not written yet"); }
    public void updataBindKeyToDb(String a0, String a1, String a2) { throw new UnsupportedOperationException("not written yet"); }
}
