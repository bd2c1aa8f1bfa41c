/*
 * Displays one audio-on-demand item, passed in as a serialized GeneralBaseData extra, by filling
 * the shared details layout with its name and url.
 */
package InternetRadio.all;

import InternetRadio.all.lib.BaseFragmentActivity;

import android.os.Bundle;
import android.widget.TextView;

import cn.soltetro.protocol.GeneralBaseData;

public class AodDetailsActivity extends BaseFragmentActivity {
    public static final String AOD_DATA = "aod_data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details);
        initTitleBar();
        setTitle(getString(R.string.details_aod));
        // The AOD_DATA extra must be present; aod is used without a null check.
        GeneralBaseData aod = (GeneralBaseData) getIntent().getSerializableExtra(AOD_DATA);
        ((TextView) findViewById(R.id.details_text)).setText(getString(R.string.details_aod_text, aod.name, aod.url));
    }
}
