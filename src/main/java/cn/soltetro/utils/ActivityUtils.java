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
import cn.soltetro.protocol.AlbumData;
import cn.soltetro.protocol.BaseListData;
import cn.soltetro.protocol.DjData;
import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.protocol.RadioData;
import InternetRadio.all.bean.WelcomeAd;

public class ActivityUtils {
    public static void finishActivity(Activity a0) { throw new UnsupportedOperationException("not written yet"); }
    public static void finishUpToBottomActivity(Activity a0) { throw new UnsupportedOperationException("not written yet"); }
    public static void startActivity(Context a0, Intent a1) { throw new UnsupportedOperationException("not written yet"); }
    public static void startActivity(Context a0, Class<?> a1) { throw new UnsupportedOperationException("not written yet"); }
    public static void startActivityForResult(Activity a0, Intent a1, int a2) { throw new UnsupportedOperationException("not written yet"); }
    public static void startAlbumDetailsActivity(Context a0, AlbumData a1) { throw new UnsupportedOperationException("not written yet"); }
    public static void startAlbumDetailsActivity(Context a0, String a1, String a2, boolean a3, String a4, String a5) { throw new UnsupportedOperationException("not written yet"); }
    public static void startAlbumDownLoadControlActivity(Context a0, String a1, String a2) { throw new UnsupportedOperationException("not written yet"); }
    public static void startAodDetailsActivity(Context a0, GeneralBaseData a1) { throw new UnsupportedOperationException("not written yet"); }
    public static void startDjDetailsActivity(Context a0, DjData a1) { throw new UnsupportedOperationException("not written yet"); }
    public static void startDownLoadActivity(Context a0) { throw new UnsupportedOperationException("not written yet"); }
    public static void startEntryChatRoomActivity(Context a0, RadioData a1) { throw new UnsupportedOperationException("not written yet"); }
    public static void startHistoryPlayActivity(Context a0) { throw new UnsupportedOperationException("not written yet"); }
    public static void startLoginActivity(Context a0) { throw new UnsupportedOperationException("not written yet"); }
    public static void startMainActivity(Context a0, String a1) { throw new UnsupportedOperationException("not written yet"); }
    public static void startMainActivity(Context a0, String a1, WelcomeAd a2, boolean a3) { throw new UnsupportedOperationException("not written yet"); }
    public static void startMineDownLoadMoreActivity(Context a0, String a1, String a2) { throw new UnsupportedOperationException("not written yet"); }
    public static void startMineSettingActivity(Context a0) { throw new UnsupportedOperationException("not written yet"); }
    public static void startPlayActivity(Context a0, BaseListData a1, int a2, View a3) { throw new UnsupportedOperationException("not written yet"); }
    public static void startPlayActivity(Context a0, BaseListData a1, int a2, View a3, boolean a4) { throw new UnsupportedOperationException("not written yet"); }
    public static void startProgramDownLoadControlActivity(Context a0, String a1, String a2) { throw new UnsupportedOperationException("not written yet"); }
    public static void startSelcetLoginActivity(Context a0) { throw new UnsupportedOperationException("not written yet"); }
    public static void startWapBrowser(Context a0, String a1) { throw new UnsupportedOperationException("not written yet"); }
    public static void startWebView(Context a0, String a1, String a2, String a3) { throw new UnsupportedOperationException("not written yet"); }
}
