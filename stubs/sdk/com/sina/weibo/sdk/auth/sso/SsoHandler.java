// Stand-in for a third-party SDK class that no registry serves (see README).
package com.sina.weibo.sdk.auth.sso;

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
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    public SsoHandler(Activity a0, AuthInfo a1) { throw new UnsupportedOperationException("not written yet"); }
    public void authorize(WeiboAuthListener a0) { throw new UnsupportedOperationException("not written yet"); }
    public void authorizeCallBack(int a0, int a1, Intent a2) { throw new UnsupportedOperationException("not written yet"); }
}
