package InternetRadio.all;

import InternetRadio.all.lib.BaseFragmentActivity;

public class ProgramDownLoadActivity extends BaseFragmentActivity {
}
