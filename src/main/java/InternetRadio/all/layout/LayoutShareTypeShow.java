package InternetRadio.all.layout;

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
import cn.soltetro.protocol.GeneralBaseData;

public class LayoutShareTypeShow extends android.widget.LinearLayout {
    public LayoutShareTypeShow(Context a0) { super(a0); throw new UnsupportedOperationException("not written yet"); }
    public LayoutShareTypeShow(Context a0, AttributeSet a1) { super(a0, a1); throw new UnsupportedOperationException("not written yet"); }
    public String getShareTitle() { throw new UnsupportedOperationException("not written yet"); }
    public void refresh(GeneralBaseData a0) { throw new UnsupportedOperationException("not written yet"); }
}
