package InternetRadio.all.bean;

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
import cn.soltetro.protocol.RadioData;

public class CollectionBean {
    public CollectionBean() { }
    public String ChannelAddress;
    public String ChannelEnName;
    public String ChannelID;
    public String ChannelName;
    public String RadioLogo;
    public String index;
    public String logo;
    public String newest_chap_id;
    public String newest_chap_name;
    public String newest_chap_time;
    public String rid;
    public String rtp;
    public String sn;
    public String url;
    public static CollectionBean convertAlbum2CollectionBean(AlbumChaptersListData a0) { throw new UnsupportedOperationException("not written yet"); }
    public static CollectionBean convertRadio2CollectionBean(RadioData a0) { throw new UnsupportedOperationException("not written yet"); }
}
