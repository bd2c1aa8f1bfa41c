/*
 * Process-wide setup: stores the application context and an image folder path in static fields,
 * initialises the image loader, and registers the shared SD-card receiver for mount, unmount and
 * removal. Other code reads these statics, so they hold values only after onCreate has run.
 */
package InternetRadio.all.lib;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import InternetRadio.all.SDCardBroadcastReceiver;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import cn.soltetro.utils.ChannelData;
import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.PlayManager;

public class AnyRadioApplication extends Application {
    public static String gFileFolderDownImage;
    public static PlayManager gPlayManager;
    public static int isFromWelcome;
    public static Context mContext;
    private static DisplayImageOptions albumOption;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        gFileFolderDownImage = Environment.getExternalStorageDirectory().getPath() + "/InternetRadio/image/";
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mContext));
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Media broadcasts carry a file: data URI, and without this scheme the filter would match
        // none of them.
        filter.addDataScheme("file");
        // From API 33 a receiver must state whether it is exported; it is exported so that system
        // media broadcasts reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(SDCardBroadcastReceiver.getInstance(), filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(SDCardBroadcastReceiver.getInstance(), filter);
        }
    }

    public static DisplayImageOptions getAlbumOption() {
        // Built lazily once and then shared, with memory and disk caching on.
        if (albumOption == null) {
            albumOption = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        }
        return albumOption;
    }

    public static int getSubVersionID() {
        // Parses the channel sub id into an int through CommUtils.
        return CommUtils.convert2int(new ChannelData().getChannelSubId());
    }
}
