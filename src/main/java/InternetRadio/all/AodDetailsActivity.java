package InternetRadio.all;

import InternetRadio.all.lib.BaseFragmentActivity;

public class AodDetailsActivity extends BaseFragmentActivity {
}
