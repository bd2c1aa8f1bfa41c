package InternetRadio.all;

import InternetRadio.all.lib.BaseFragmentActivity;

public class HistoryActivity extends BaseFragmentActivity {
}
