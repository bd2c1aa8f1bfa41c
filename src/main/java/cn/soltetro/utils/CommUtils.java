package cn.soltetro.utils;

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
import cn.soltetro.protocol.ProgramData;
import cn.soltetro.protocol.RadioListData;
import com.weibo.android.model.Status;

public class CommUtils {
    public static int PIXELS_Defined;
    public static String CheckNetworkType(Context a0) { throw new UnsupportedOperationException("not written yet"); }
    public static void Exit(Context a0) { throw new UnsupportedOperationException("not written yet"); }
    public static String GetCommonParameter() { throw new UnsupportedOperationException("not written yet"); }
    public static String GetEncryptPara(String a0) { throw new UnsupportedOperationException("not written yet"); }
    public static boolean HaveSdcard() { throw new UnsupportedOperationException("not written yet"); }
    public static Integer IntegerObject(String a0) { throw new UnsupportedOperationException("not written yet"); }
    public static void LooperCheck() { throw new UnsupportedOperationException("not written yet"); }
    public static void SetImage(ImageView a0, String a1) { throw new UnsupportedOperationException("not written yet"); }
    public static String ToEncoder(String a0) { throw new UnsupportedOperationException("not written yet"); }
    public static void WeiboSort(ArrayList<Status> a0) { throw new UnsupportedOperationException("not written yet"); }
    public static void addParam(StringBuffer a0, String a1, String a2) { throw new UnsupportedOperationException("not written yet"); }
    public static void changeViewTabPagerSpeedScroll(ViewPager a0) { throw new UnsupportedOperationException("not written yet"); }
    public static void clear(Context a0) { throw new UnsupportedOperationException("not written yet"); }
    public static int convert2int(String a0) { throw new UnsupportedOperationException("not written yet"); }
    public static int dip2px(Context a0, float a1) { throw new UnsupportedOperationException("not written yet"); }
    public static void exitApp(Context a0) { throw new UnsupportedOperationException("not written yet"); }
    public static Bitmap getBitmap(Context a0, String a1) { throw new UnsupportedOperationException("not written yet"); }
    public static Bitmap getBitmap_noCompressed(Context a0, String a1) { throw new UnsupportedOperationException("not written yet"); }
    public static int getCurrentProgramIndex(ArrayList<ProgramData> a0) { throw new UnsupportedOperationException("not written yet"); }
    public static String getDeleteExtraName(String a0) { throw new UnsupportedOperationException("not written yet"); }
    public static String getDoubleTime(String a0) { throw new UnsupportedOperationException("not written yet"); }
    public static Bitmap getImageResource(Context a0, int a1) { throw new UnsupportedOperationException("not written yet"); }
    public static RadioListData getRadioData() { throw new UnsupportedOperationException("not written yet"); }
    public static int getScreenWidth() { throw new UnsupportedOperationException("not written yet"); }
    public static String getTimeDisplay(String a0, Context a1) { throw new UnsupportedOperationException("not written yet"); }
    public static boolean isConnect(Context a0) { throw new UnsupportedOperationException("not written yet"); }
    public static boolean isConnectWifi(Context a0) { throw new UnsupportedOperationException("not written yet"); }
    public static boolean isCurrentTimeBetween(String a0, String a1) { throw new UnsupportedOperationException("not written yet"); }
    public static boolean isFromSrvRadio(String a0) { throw new UnsupportedOperationException("not written yet"); }
    public static boolean isLocalFile(String a0) { throw new UnsupportedOperationException("not written yet"); }
    public static boolean isNetworkConnected(Context a0) { throw new UnsupportedOperationException("not written yet"); }
    public static void setCacheImageResource(ImageView a0, int a1) { throw new UnsupportedOperationException("not written yet"); }
    public static void setCacheImageResource(Context a0, ImageView a1, int a2) { throw new UnsupportedOperationException("not written yet"); }
    public static void setImage(ImageView a0, String a1, DisplayImageOptions a2) { throw new UnsupportedOperationException("not written yet"); }
    public static void setThreadPriorityNormal() { throw new UnsupportedOperationException("not written yet"); }
    public static void setViewBackgroundResource(View a0, int a1) { throw new UnsupportedOperationException("not written yet"); }
    public static void showToast(Context a0, String a1) { throw new UnsupportedOperationException("not written yet"); }
    public static void showToast(Context a0, int a1) { throw new UnsupportedOperationException("not written yet"); }
    public static void writeHuanXinINFO(String a0, String a1, String a2, String a3, String a4) { throw new UnsupportedOperationException("not written yet"); }
}
