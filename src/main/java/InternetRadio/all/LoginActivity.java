package InternetRadio.all;

import InternetRadio.all.lib.BaseFragmentActivity;

public class LoginActivity extends BaseFragmentActivity {
}
