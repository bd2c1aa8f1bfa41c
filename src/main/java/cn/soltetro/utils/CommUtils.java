/*
 * Static helpers used across the app: number parsing, URL parameter building, network and storage
 * checks, time formatting, image loading, values stored as JSON in preferences, and app shutdown.
 * ToEncoder is shared by addParam, GetCommonParameter, GetEncryptPara and the chat room URL;
 * convert2int backs the time helpers.
 */
package cn.soltetro.utils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.Toast;
import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.weibo.android.model.Status;
import InternetRadio.all.Location;
import InternetRadio.all.lib.AnyRadioApplication;
import InternetRadio.all.lib.BaseFragmentActivity;
import cn.soltetro.protocol.ProgramData;
import cn.soltetro.protocol.RadioData;
import cn.soltetro.protocol.RadioListData;

public class CommUtils {
    public static int PIXELS_Defined;
    static final String DEFAULT_RADIO = "default_radio";

    public static String getDoubleTime(String s) {
        // Pads a single character to two, so 5 becomes 05; an empty string gives 0 and longer
        // values are returned unchanged.
        return s.length() < 2 ? "0" + s : s;
    }

    public static int convert2int(String s) {
        // Spaces are trimmed, so " 42 " gives 42; null, decimal or other bad input gives 0.
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static Integer IntegerObject(String s) {
        return Integer.valueOf(convert2int(s));
    }

    public static String ToEncoder(String s) {
        try {
            // Null is encoded as an empty string; if UTF-8 encoding fails the raw value is
            // returned.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public static void addParam(StringBuffer sb, String key, String value) {
        // The ampersand goes in only after an existing parameter, so adding a=1 then b as "x y"
        // gives a=1&b=x+y.
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(key).append('=').append(ToEncoder(value));
    }

    public static String GetCommonParameter() {
        // Channel ids are read from the manifest on every call; ids are URL-encoded, while
        // latitude and longitude are appended as they are.
        ChannelData cd = new ChannelData();
        return "os=android&cid=" + ToEncoder(cd.getChannelId()) + "&sid=" + ToEncoder(cd.getChannelSubId())
                + "&uid=" + ToEncoder(UserManager.getInstance().getUserId()) + "&lat=" + Location.latitude + "&lng=" + Location.longitude;
    }

    public static String GetEncryptPara(String para) {
        try {
            // Base64 output can hold +, / and =, which are not safe in a query, so it is
            // URL-encoded after Base64 on one line.
            return "para=" + ToEncoder(Base64.encodeToString(para.getBytes("UTF-8"), Base64.NO_WRAP));
        } catch (UnsupportedEncodingException e) {
            return "para=";
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnect(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isConnectWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String CheckNetworkType(Context context) {
        if (!isNetworkConnected(context)) {
            return "";
        }
        // Empty string offline, wifi on Wi-Fi, and mobile for any other connection.
        return isConnectWifi(context) ? "wifi" : "mobile";
    }

    public static boolean HaveSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static int getScreenWidth() {
        return AnyRadioApplication.mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 and
        // becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static int minutesOf(String hhmm) {
        // Reads HH:mm as minutes since midnight: 07:30 gives 450, text without a colon counts as
        // whole hours, and bad parts count as 0.
        String[] p = hhmm.split(":");
        return convert2int(p[0]) * 60 + (p.length > 1 ? convert2int(p[1]) : 0);
    }

    public static boolean isCurrentTimeBetween(String start, String end) {
        Calendar c = Calendar.getInstance();
        int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        int s = minutesOf(start);
        int e = minutesOf(end);
        // Start is inclusive and end exclusive. When start is later than end the range crosses
        // midnight, so 22:00 to 02:00 covers 23:30 and 01:00 but not 12:00; equal start and end
        // match nothing.
        if (s <= e) {
            return now >= s && now < e;
        }
        return now >= s || now < e;
    }

    public static int getCurrentProgramIndex(ArrayList<ProgramData> list) {
        // First programme whose range holds the current time, or 0 when none does or the list is
        // empty.
        for (int i = 0; i < list.size(); i++) {
            if (isCurrentTimeBetween(list.get(i).start_time, list.get(i).end_time)) {
                return i;
            }
        }
        return 0;
    }

    public static String getTimeDisplay(String time, Context context) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        long when;
        // All-digit values are epoch times; those below 100000000000 are seconds and scaled to
        // milliseconds.
        if (TextUtils.isDigitsOnly(time)) {
            when = Long.parseLong(time);
            if (when < 100000000000L) {
                when *= 1000;
            }
        } else {
            try {
                // Other text must match yyyy-MM-dd HH:mm:ss in the default time zone; unparsable
                // text is returned as given.
                when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
            } catch (ParseException e) {
                return time;
            }
        }
        // Elapsed seconds pick the label: under 60 the just-now text, then whole minutes, hours,
        // or days below 30 days, so 7200 gives 2 hours; a future time gives negative seconds and
        // the just-now text, and 30 days or more shows yyyy-MM-dd.
        long sec = (System.currentTimeMillis() - when) / 1000;
        if (sec < 60) {
            return "刚刚";
        } else if (sec < 3600) {
            return sec / 60 + "分钟前";
        } else if (sec < 86400) {
            return sec / 3600 + "小时前";
        } else if (sec < 86400 * 30) {
            return sec / 86400 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(when));
    }

    public static String getDeleteExtraName(String name) {
        // Cuts from the last dot only when it is not the first character, so song.mp3 gives song,
        // .hidden stays, and null stays null.
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static boolean isLocalFile(String url) {
        return url != null && (url.startsWith("/") || url.startsWith("file:"));
    }

    public static boolean isFromSrvRadio(String id) {
        return !TextUtils.isEmpty(id) && id.length() <= 6;
    }

    public static void WeiboSort(ArrayList<Status> list) {
        Collections.sort(list, new Comparator<Status>() {
            public int compare(Status a, Status b) {
                String x = a.getId(), y = b.getId();
                // Orders decimal id strings from largest to smallest without parsing: longer ids
                // first, equal lengths by reverse string order, so 100 comes before 99 and 99
                // before 98.
                return x.length() != y.length() ? y.length() - x.length() : y.compareTo(x);
            }
        });
    }

    public static void LooperCheck() {
        // Preparing a Looper twice on one thread throws, so it is prepared only when missing.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
    }

    public static void setThreadPriorityNormal() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
    }

    public static void changeViewTabPagerSpeedScroll(ViewPager pager) {
        try {
            // Replaces the pager's private scroller so every scroll lasts 600 ms whatever duration
            // the pager asks for; if the field cannot be set the error is logged and the default
            // scroller stays.
            Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            f.set(pager, new Scroller(pager.getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int x, int y, int dx, int dy, int duration) {
                    super.startScroll(x, y, dx, dy, 600);
                }
            });
        } catch (Exception e) {
            LogUtils.PST(e);
        }
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void setCacheImageResource(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    public static void setCacheImageResource(Context context, ImageView view, int resId) {
        view.setImageResource(resId);
    }

    public static void setViewBackgroundResource(View view, int resId) {
        view.setBackgroundResource(resId);
    }

    public static Bitmap getImageResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static void SetImage(ImageView view, String url) {
        ImageLoader.getInstance().displayImage(url, view);
    }

    public static void setImage(ImageView view, String url, DisplayImageOptions opt) {
        ImageLoader.getInstance().displayImage(url, view, opt);
    }

    public static Bitmap getBitmap(Context context, String url) {
        // Blocks the calling thread until the image is loaded, decoded for a 120 by 120 target.
        return ImageLoader.getInstance().loadImageSync(url, new ImageSize(120, 120));
    }

    public static Bitmap getBitmap_noCompressed(Context context, String url) {
        return ImageLoader.getInstance().loadImageSync(url);
    }

    public static RadioListData getRadioData() {
        String json = PrefUtils.getPrefString(AnyRadioApplication.mContext, DEFAULT_RADIO, "");
        // Null when no radio was saved; otherwise a one-item list holding the stored radio.
        if (json.length() == 0) {
            return null;
        }
        RadioListData list = new RadioListData();
        list.mList.add(JSON.parseObject(json, RadioData.class));
        return list;
    }

    public static void writeHuanXinINFO(String user, String pwd, String a, String b, String c) {
        // The five values are stored as one JSON array; readHuanXinINFO returns them in order, or
        // null before any write.
        PrefUtils.setPrefString(AnyRadioApplication.mContext, "huanxin_info",
                JSON.toJSONString(new String[] { user, pwd, a, b, c }));
    }

    public static String[] readHuanXinINFO() {
        String json = PrefUtils.getPrefString(AnyRadioApplication.mContext, "huanxin_info", "");
        return json.length() == 0 ? null : JSON.parseObject(json, String[].class);
    }

    public static void clear(Context context) {
        PlayManager.getInstance().stop();
        BaseFragmentActivity.finishAll(false);
    }

    public static void Exit(Context context) {
        // Finishes all activities with true, then clear stops playback and finishes them again
        // with false.
        BaseFragmentActivity.finishAll(true);
        clear(context);
    }

    public static void exitApp(Context context) {
        Exit(context);
    }
}
