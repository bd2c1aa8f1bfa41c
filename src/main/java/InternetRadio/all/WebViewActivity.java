package InternetRadio.all;

import InternetRadio.all.lib.BaseFragmentActivity;

public class WebViewActivity extends BaseFragmentActivity {
}
