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
import InternetRadio.all.bean.CollectionBean;

public class CollectionManager {
    public int add(DatabaseHelper a0, CollectionBean a1, String a2) { throw new UnsupportedOperationException("not written yet"); }
    public static CollectionManager getInstance() { throw new UnsupportedOperationException("not written yet"); }
    public CollectionManager.CollType isHaveCollection(DatabaseHelper a0, String a1) { throw new UnsupportedOperationException("not written yet"); }
    public Cursor query(DatabaseHelper a0, String a1) { throw new UnsupportedOperationException("not written yet"); }

    public enum CollType {
        ;
        public static final CollectionManager.CollType COLL_HAVE = null;
    }
}
