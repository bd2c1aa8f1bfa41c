/*
 * Shows a DJ's name and introduction, taken from a serialized DjData extra, in the shared details
 * layout.
 */
package InternetRadio.all;

import InternetRadio.all.lib.BaseFragmentActivity;

import android.os.Bundle;
import android.widget.TextView;

import cn.soltetro.protocol.DjData;

public class DjDetailsActivity extends BaseFragmentActivity {
    public static final String DJ_DATA = "dj_data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details);
        initTitleBar();
        setTitle(getString(R.string.details_dj));
        // The DJ_DATA extra must hold a DjData; it is used without a null check.
        DjData dj = (DjData) getIntent().getSerializableExtra(DJ_DATA);
        ((TextView) findViewById(R.id.details_text)).setText(getString(R.string.details_dj_text, dj.name, dj.introduction));
    }
}
