package cn.soltetro.stereo.data;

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
import cn.fensaRo.utils.AlarmData;
import cn.fensaRo.utils.KeyInfo;

public class StereoScene implements java.io.Serializable {
    public StereoScene() { }
    public String bindkey;
    public String columnId;
    public String columnlogo;
    public String columnname;
    public String columnurl;
    public String date;
    public int isradio;
    public String jsonName;
    public String stereomac;
    public String time;
    public String getBindkey() { throw new UnsupportedOperationException("not written yet"); }
    public int[] getDate() { throw new UnsupportedOperationException("not written yet"); }
    public void setId(String a0) { throw new UnsupportedOperationException("not written yet"); }
    public void syncAlarmData(AlarmData a0) { throw new UnsupportedOperationException("not written yet"); }
    public void syncQueryBind(KeyInfo a0) { throw new UnsupportedOperationException("not written yet"); }
}
