package InternetRadio.all.lib;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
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
    }

    public static DisplayImageOptions getAlbumOption() {
        if (albumOption == null) {
            albumOption = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        }
        return albumOption;
    }

    public static int getSubVersionID() {
        return CommUtils.convert2int(new ChannelData().getChannelSubId());
    }
}
