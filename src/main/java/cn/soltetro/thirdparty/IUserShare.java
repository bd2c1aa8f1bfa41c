/*
 * Contract through which each platform helper publishes shared content.
 */
package cn.soltetro.thirdparty;

import android.app.Activity;
import android.os.Handler;

public interface IUserShare {
    public void share(ShareMode mode, Handler handler, Activity activity, SharedData info);
}
