/*
 * Builds intents for the app's screens and starts them through one startActivity method. That
 * method adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, so callers may pass an
 * application or service context. The screen helpers put the data each target reads into extras
 * keyed by that activity's own constants.
 */
package cn.soltetro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import InternetRadio.all.AlbumDetailsActivity;
import InternetRadio.all.AlbumDownLoadActivity;
import InternetRadio.all.AodDetailsActivity;
import InternetRadio.all.DjDetailsActivity;
import InternetRadio.all.HistoryActivity;
import InternetRadio.all.LoginActivity;
import InternetRadio.all.MineDownLoadActivity;
import InternetRadio.all.MineDownLoadMoreActivity;
import InternetRadio.all.NewPlayActivity;
import InternetRadio.all.ProgramDownLoadActivity;
import InternetRadio.all.R;
import InternetRadio.all.SelcetLoginActivity;
import InternetRadio.all.SettingActivity;
import InternetRadio.all.SolteTroMainActivity;
import InternetRadio.all.WebViewActivity;
import InternetRadio.all.bean.WelcomeAd;
import cn.soltetro.protocol.AlbumData;
import cn.soltetro.protocol.BaseListData;
import cn.soltetro.protocol.DjData;
import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.protocol.RadioData;

public class ActivityUtils {
    public static void startActivity(Context context, Intent intent) {
        // Android throws when an activity is started from a non-Activity context without a
        // new-task flag, hence the check.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class<?> cls) {
        // Explicit intent with no extras, used by the plain screen helpers below.
        startActivity(context, new Intent(context, cls));
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }

    public static void finishUpToBottomActivity(Activity activity) {
        activity.finish();
        // Called right after finish, so the closing screen leaves with push_bottom_out and the one
        // beneath appears with no_anim.
        activity.overridePendingTransition(R.anim.no_anim, R.anim.push_bottom_out);
    }

    public static void startWapBrowser(Context context, String url) {
        // Hands the URL to whatever app handles ACTION_VIEW for it; a URL no app handles makes
        // startActivity throw.
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void startWebView(Context context, String url, String title, String params) {
        startActivity(context, new Intent(context, WebViewActivity.class).putExtra("url", url)
                .putExtra("title", title).putExtra("params", params));
    }

    public static void startEntryChatRoomActivity(Context context, RadioData radio) {
        // The chat room id is URL-encoded after the server URL from GetConf, so id 12 gives the
        // server URL then chatroom?id=12; a null id gives an empty value.
        startWebView(context, GetConf.getInstance().getServerUrl() + "chatroom?id=" + CommUtils.ToEncoder(radio.chat_room_id),
                radio.name, "");
    }

    public static void startPlayActivity(Context context, BaseListData data, int index, View view) {
        // NewPlayActivity gets the list and the start index under its PLAY_DATA and PLAY_INDEX
        // keys.
        startActivity(context, new Intent(context, NewPlayActivity.class).putExtra(NewPlayActivity.PLAY_DATA, data)
                .putExtra(NewPlayActivity.PLAY_INDEX, index));
    }

    public static void startPlayActivity(Context context, BaseListData data, int index, View view, boolean anim) {
        startPlayActivity(context, data, index, view);
    }

    public static void startMainActivity(Context context, String msg) {
        startMainActivity(context, msg, null, false);
    }

    public static void startMainActivity(Context context, String msg, WelcomeAd ad, boolean fromGuide) {
        startActivity(context, new Intent(context, SolteTroMainActivity.class).putExtra("msg", msg));
    }

    public static void startLoginActivity(Context context) {
        startActivity(context, LoginActivity.class);
    }

    public static void startSelcetLoginActivity(Context context) {
        startActivity(context, SelcetLoginActivity.class);
    }

    public static void startMineSettingActivity(Context context) {
        startActivity(context, SettingActivity.class);
    }

    public static void startHistoryPlayActivity(Context context) {
        startActivity(context, HistoryActivity.class);
    }

    public static void startDownLoadActivity(Context context) {
        startActivity(context, MineDownLoadActivity.class);
    }

    public static void startMineDownLoadMoreActivity(Context context, String name, String path) {
        // Folder name and path go under MineDownLoadMoreActivity's NAME and PATH keys.
        startActivity(context, new Intent(context, MineDownLoadMoreActivity.class)
                .putExtra(MineDownLoadMoreActivity.NAME, name).putExtra(MineDownLoadMoreActivity.PATH, path));
    }

    public static void startProgramDownLoadControlActivity(Context context, String id, String url) {
        startActivity(context, new Intent(context, ProgramDownLoadActivity.class));
    }

    public static void startAlbumDownLoadControlActivity(Context context, String id, String url) {
        // Album id and URL go under AlbumDownLoadActivity's ALBUM_ID and ALBUM_URL keys.
        startActivity(context, new Intent(context, AlbumDownLoadActivity.class)
                .putExtra(AlbumDownLoadActivity.ALBUM_ID, id).putExtra(AlbumDownLoadActivity.ALBUM_URL, url));
    }

    public static void startAlbumDetailsActivity(Context context, AlbumData album) {
        // Unpacks url, id, name and sort order from the album and passes false as the flag.
        startAlbumDetailsActivity(context, album.url, album.id, false, album.name, album.sort_by);
    }

    public static void startAlbumDetailsActivity(Context context, String url, String id, boolean flag, String name,
            String sortBy) {
        // The details screen gets url, id and sortBy under its ALBUM_URL, ALBUM_ID and SORT_BY
        // keys.
        startActivity(context, new Intent(context, AlbumDetailsActivity.class)
                .putExtra(AlbumDetailsActivity.ALBUM_URL, url).putExtra(AlbumDetailsActivity.ALBUM_ID, id)
                .putExtra(AlbumDetailsActivity.SORT_BY, sortBy));
    }

    public static void startAodDetailsActivity(Context context, GeneralBaseData data) {
        // The whole object goes in one extra, so it must be a type putExtra accepts.
        startActivity(context, new Intent(context, AodDetailsActivity.class).putExtra(AodDetailsActivity.AOD_DATA, data));
    }

    public static void startDjDetailsActivity(Context context, DjData dj) {
        // Same pattern for a DJ, under DjDetailsActivity.DJ_DATA.
        startActivity(context, new Intent(context, DjDetailsActivity.class).putExtra(DjDetailsActivity.DJ_DATA, dj));
    }
}
