// Stand-in for a third-party SDK class that no registry serves (see README).
package com.weibo.android.api;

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

public class StatusesAPI {
    public StatusesAPI(Context a0) { throw new UnsupportedOperationException("not written yet"); }
    public void appRaiseRadio(String a0, Handler a1) { throw new UnsupportedOperationException("not written yet"); }
    public void getTopicsData_withoutaccesstoken(String a0, String a1, int a2, int a3, Handler a4) { throw new UnsupportedOperationException("not written yet"); }
    public void userTimeline_withoutaccesstoken(String a0, String a1, String a2, String a3, int a4, int a5, int a6, int a7, int a8, Handler a9) { throw new UnsupportedOperationException("not written yet"); }
}
