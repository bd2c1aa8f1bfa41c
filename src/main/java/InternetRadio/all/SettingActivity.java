/*
 * Settings screen with two checkboxes. Each box is seeded from the SettingManager singleton in
 * onCreate and written back to it whenever toggled, with one listener serving both.
 */
package InternetRadio.all;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import InternetRadio.all.lib.BaseFragmentActivity;
import cn.soltetro.utils.SettingManager;

public class SettingActivity extends BaseFragmentActivity implements CompoundButton.OnCheckedChangeListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initTitleBar();
        mRight2Btn.setVisibility(View.GONE);
        setTitle("设置");
        mCurActivityShowMenu.add(R.id.menu_exit);
        CheckBox warn = (CheckBox) findViewById(R.id.setting_mobile_warn);
        CheckBox radio = (CheckBox) findViewById(R.id.setting_default_radio);
        // Values are set before the listeners are attached, so loading them does not fire
        // onCheckedChanged and write them straight back.
        warn.setChecked(SettingManager.getInstance().isServiceProvider());
        radio.setChecked(SettingManager.getInstance().isDefualtEnable());
        warn.setOnCheckedChangeListener(this);
        radio.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (button.getId() == R.id.setting_mobile_warn) {
            SettingManager.getInstance().setServiceProvider(checked);
        } else {
            SettingManager.getInstance().setDefualtEnable(checked);
        }
    }
}
