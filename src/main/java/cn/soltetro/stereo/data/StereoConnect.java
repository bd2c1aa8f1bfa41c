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
import cn.fensaRo.utils.DevInfo;

public class StereoConnect {
    public StereoConnect() { }
    public String IPString;
    public String PortString;
    public String mac;
    public int getAutomatic() { throw new UnsupportedOperationException("not written yet"); }
    public String getMac() { throw new UnsupportedOperationException("not written yet"); }
    public void setIsSearch(boolean a0) { throw new UnsupportedOperationException("not written yet"); }
    public void update(StereoConnect a0) { throw new UnsupportedOperationException("not written yet"); }
    public StereoConnect updateforDevice(DevInfo a0) { throw new UnsupportedOperationException("not written yet"); }
    public void updateforLocal(StereoConnect a0) { throw new UnsupportedOperationException("not written yet"); }
}
