/*
 * Lets the user choose a play mode and returns it to the caller as an int extra.
 */
package cn.soltetro.stereo;

import InternetRadio.all.R;
import InternetRadio.all.lib.BaseFragmentActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class StereoPlayModelSelectActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_mode_select);
        initTitleBar();
        setTitle(getString(R.string.play_mode_title));
    }

    /**
     * Public with a View argument, so a layout onClick attribute can call it. play_mode_latest
     * returns playway 1 and every other view returns 0.
     */
    public void xmlClick(View v) {
        setResult(RESULT_OK, new Intent().putExtra("playway", v.getId() == R.id.play_mode_latest ? 1 : 0));
        finish();
    }
}
