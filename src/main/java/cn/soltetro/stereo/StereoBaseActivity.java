/*
 * Base activity that keeps a Handler registered with StereoManager for the activity's whole life.
 * Subclasses override initHandler to supply their own handler. That call runs after super.onCreate
 * and before registration.
 */
package cn.soltetro.stereo;

import android.os.Bundle;
import android.os.Handler;

import InternetRadio.all.lib.BaseFragmentActivity;

public class StereoBaseActivity extends BaseFragmentActivity {
    protected Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHandler();
        StereoManager.getInstance(this).addHandler(mHandler);
    }

    protected void initHandler() {
        mHandler = new Handler();
    }

    @Override
    protected void onDestroy() {
        // Removes the handler currently held in mHandler, so reassigning mHandler after onCreate
        // would leave the first one registered.
        StereoManager.getInstance(this).removeHandler(mHandler);
        super.onDestroy();
    }
}
