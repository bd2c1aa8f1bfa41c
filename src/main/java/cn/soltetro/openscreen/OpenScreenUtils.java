package cn.soltetro.openscreen;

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

public class OpenScreenUtils {
    public static void downOpenScreenImageThread(String a0) { throw new UnsupportedOperationException("not written yet"); }
    public static Drawable getAderDrawable(Context a0, String a1) { throw new UnsupportedOperationException("not written yet"); }
    public static String getPathFromHasMap(String a0) { throw new UnsupportedOperationException("not written yet"); }
}
