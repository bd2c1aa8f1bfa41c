package InternetRadio.all;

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
import cn.soltetro.utils.FileUtils;

public class DownLoad_Adapter_Album extends android.widget.BaseAdapter {
    public DownLoad_Adapter_Album(Context a0, ArrayList<FileUtils.FileData> a1) { throw new UnsupportedOperationException("not written yet"); }
    public int getCount() { throw new UnsupportedOperationException("not written yet"); }
    public Object getItem(int a0) { throw new UnsupportedOperationException("not written yet"); }
    public long getItemId(int a0) { throw new UnsupportedOperationException("not written yet"); }
    public View getView(int a0, View a1, ViewGroup a2) { throw new UnsupportedOperationException("not written yet"); }
    public void setDownloadFileList(ArrayList<FileUtils.FileData> a0) { throw new UnsupportedOperationException("not written yet"); }
    public void setIsEdite(boolean a0) { throw new UnsupportedOperationException("not written yet"); }
}
