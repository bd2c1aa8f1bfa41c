package InternetRadio.all.lib;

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
import cn.soltetro.protocol.PostsListPage;
import cn.soltetro.protocol.RadioData;

public class BaseFragmentActivity extends android.support.v4.app.FragmentActivity implements android.view.View.OnClickListener {
    public BaseFragmentActivity() { }
    public static final int ERRORMODEALBUM = 0;
    public static final int ERRORMODELIVE = 0;
    protected int count;
    protected String djname;
    protected int mCurActivityResId;
    protected ArrayList<Integer> mCurActivityShowMenu;
    protected PopupWindow mMenuPopWindow;
    protected PostsListPage mPostsListPage;
    protected View mRight2Btn;
    protected boolean needClear;
    protected void AddedRadioToDefault(RadioData a0) { throw new UnsupportedOperationException("not written yet"); }
    protected void DeleteRadio() { throw new UnsupportedOperationException("not written yet"); }
    protected void addHandler(Handler a0) { throw new UnsupportedOperationException("not written yet"); }
    public String getCreateCommunityAlbumId() { throw new UnsupportedOperationException("not written yet"); }
    protected void hideWaitDialog() { throw new UnsupportedOperationException("not written yet"); }
    protected void initTitleBar() { throw new UnsupportedOperationException("not written yet"); }
    public void onClick(View a0) { throw new UnsupportedOperationException("not written yet"); }
    protected void refreshMycommnity(Handler a0, String a1) { throw new UnsupportedOperationException("not written yet"); }
    protected void setErrorType(int a0) { throw new UnsupportedOperationException("not written yet"); }
    public void setTitle(String a0) { throw new UnsupportedOperationException("not written yet"); }
    protected void showOrHideMenu(View a0) { throw new UnsupportedOperationException("not written yet"); }
    protected void showWaitDialog(String a0) { throw new UnsupportedOperationException("not written yet"); }
}
