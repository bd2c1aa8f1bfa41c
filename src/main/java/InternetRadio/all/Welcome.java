/*
 * Splash activity that hands its lifetime to the OpenScreenManager singleton: init and run on
 * create, destory on destroy.
 */
package InternetRadio.all;

import InternetRadio.all.lib.BaseFragmentActivity;

import android.os.Bundle;

import cn.soltetro.openscreen.OpenScreenManager;

public class Welcome extends BaseFragmentActivity {

    public static String FIRST_RUN() {
        return "first_run";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        OpenScreenManager.getInstance().init(this);
        OpenScreenManager.getInstance().run();
    }

    @Override
    protected void onDestroy() {
        // Paired with init in onCreate, and called before super.onDestroy.
        OpenScreenManager.getInstance().destory();
        super.onDestroy();
    }
}
