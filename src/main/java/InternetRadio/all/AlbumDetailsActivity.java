package InternetRadio.all;

import InternetRadio.all.lib.BaseFragmentActivity;

public class AlbumDetailsActivity extends BaseFragmentActivity {
}
