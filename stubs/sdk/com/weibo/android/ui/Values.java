// Stand-in for a third-party SDK class that no registry serves (see README).
package com.weibo.android.ui;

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

public class Values {
    public static String SINA_CONSUMER_KEY;
    public static String WECHAT_CONSUMER_APPID;
    public static Values.Ids ids;

    public static class IdItem {
        public String ID;
        public String Name;
    }

    public static class Ids {
        public ArrayList<Values.IdItem> currentIDS;
    }
}
