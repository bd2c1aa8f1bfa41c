package InternetRadio.all;

import InternetRadio.all.lib.BaseFragmentActivity;

public class DjDetailsActivity extends BaseFragmentActivity {
}
