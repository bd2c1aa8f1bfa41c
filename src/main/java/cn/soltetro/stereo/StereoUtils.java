package cn.soltetro.stereo;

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
import cn.soltetro.protocol.AlbumChaptersListData;
import cn.fensaRo.utils.AlbumPlayName;
import cn.fensaRo.utils.BackPlayName;
import org.json.JSONObject;
import cn.fensaRo.utils.KeyInfo;
import cn.fensaRo.utils.LivePlayName;

public class StereoUtils {
    public static AlbumChaptersListData createBoxAlbumChaptersListData(String a0, String a1) { throw new UnsupportedOperationException("not written yet"); }
    public static String getAlbumDetailsUrl(AlbumChaptersListData a0, String a1, boolean a2) { throw new UnsupportedOperationException("not written yet"); }
    public static JSONObject getAlbumJSONObject(String a0, String a1, String a2, String a3, String a4, int a5, String a6) { throw new UnsupportedOperationException("not written yet"); }
    public static KeyInfo getAlbumKeyInfo(String a0, int a1, String a2, int a3, AlbumPlayName a4) { throw new UnsupportedOperationException("not written yet"); }
    public static KeyInfo getBindLiveKeyInfo(String a0, int a1, String a2, int a3, LivePlayName a4) { throw new UnsupportedOperationException("not written yet"); }
    public static KeyInfo getBindPlayBackKeyInfo(String a0, int a1, String a2, int a3, BackPlayName a4) { throw new UnsupportedOperationException("not written yet"); }
    public static JSONObject getLivePlayJosnObject(String a0, String a1, String a2) { throw new UnsupportedOperationException("not written yet"); }
    public static JSONObject getPlayBackJosnObject(String a0, String a1, String a2, String a3, String a4, String a5) { throw new UnsupportedOperationException("not written yet"); }
    public static String getid() { throw new UnsupportedOperationException("not written yet"); }
    public static boolean isAlbumDetailUrl(String a0) { throw new UnsupportedOperationException("not written yet"); }
    public static boolean isNoSetAlarmTime(String a0) { throw new UnsupportedOperationException("not written yet"); }
    public static boolean isWeeksRepeat(int[] a0, int[] a1) { throw new UnsupportedOperationException("not written yet"); }
    public static int turnUrlType(JSONObject a0) { throw new UnsupportedOperationException("not written yet"); }
}
