/*
 * Final guide screen: it shows the gender and work answers passed in as extras, and its enter
 * button opens the main activity and closes the guide.
 */
package InternetRadio.all;

import InternetRadio.all.lib.BaseFragmentActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.soltetro.utils.ActivityUtils;

public class GuideTest2Activity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_test2);
        ((TextView) findViewById(R.id.guide_result)).setText(getIntent().getStringExtra("gender") + " · " + getIntent().getStringExtra("work"));
        findViewById(R.id.guide_enter).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Other clicks go to the base activity.
        if (v.getId() != R.id.guide_enter) {
            super.onClick(v);
            return;
        }
        ActivityUtils.startMainActivity(this, "", null, true);
        // Finishing removes the guide screen from the back stack.
        finish();
    }
}
