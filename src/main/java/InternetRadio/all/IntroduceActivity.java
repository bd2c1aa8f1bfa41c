/*
 * Introduction screen whose start button clears the first-run preference, opens GuideTestActivity
 * and finishes.
 */
package InternetRadio.all;

import InternetRadio.all.lib.BaseFragmentActivity;

import android.os.Bundle;
import android.view.View;

import cn.soltetro.utils.ActivityUtils;
import cn.soltetro.utils.PrefUtils;

public class IntroduceActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        // The activity handles this button in its own onClick.
        findViewById(R.id.intro_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.intro_start) {
            super.onClick(v);
            return;
        }
        // Stores false under the key returned by Welcome.FIRST_RUN() before leaving.
        PrefUtils.setPrefBoolean(this, Welcome.FIRST_RUN(), false);
        ActivityUtils.startActivity(this, GuideTestActivity.class);
        // Finishing keeps the introduction out of the back stack.
        finish();
    }
}
