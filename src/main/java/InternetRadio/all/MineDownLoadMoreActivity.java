package InternetRadio.all;

import InternetRadio.all.lib.BaseFragmentActivity;

public class MineDownLoadMoreActivity extends BaseFragmentActivity {
}
