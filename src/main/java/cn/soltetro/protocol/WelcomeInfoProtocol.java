package cn.soltetro.protocol;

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
import InternetRadio.all.bean.WelcomeAd;

public class WelcomeInfoProtocol {
    public WelcomeInfoProtocol(String a0, Handler a1, Activity a2, boolean a3) { throw new UnsupportedOperationException("not written yet"); }
    public WelcomeAd getWelcomeAd() { throw new UnsupportedOperationException("not written yet"); }
    public void refresh(Object a0) { throw new UnsupportedOperationException("not written yet"); }
    public void setDownThreadPriority(boolean a0) { throw new UnsupportedOperationException("not written yet"); }
    public void setShowWaitDialogState(boolean a0) { throw new UnsupportedOperationException("not written yet"); }
}
