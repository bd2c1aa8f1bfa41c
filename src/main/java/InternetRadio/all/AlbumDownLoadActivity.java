package InternetRadio.all;

import InternetRadio.all.lib.BaseFragmentActivity;

public class AlbumDownLoadActivity extends BaseFragmentActivity {
}
