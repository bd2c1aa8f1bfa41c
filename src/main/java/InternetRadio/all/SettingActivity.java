package InternetRadio.all;

import InternetRadio.all.lib.BaseFragmentActivity;

public class SettingActivity extends BaseFragmentActivity {
}
