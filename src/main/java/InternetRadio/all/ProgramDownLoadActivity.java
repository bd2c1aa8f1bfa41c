/*
 * Shows the programs of PlayManager's first radio schedule in HisListAdapter, on the
 * download-control layout.
 */
package InternetRadio.all;

import InternetRadio.all.lib.BaseFragmentActivity;

import android.os.Bundle;
import android.widget.ListView;

import cn.soltetro.protocol.RadioProgramSchedulePage;
import cn.soltetro.utils.PlayManager;

public class ProgramDownLoadActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_control);
        initTitleBar();
        setTitle(getString(R.string.download_program));
        RadioProgramSchedulePage page = PlayManager.getInstance().getRadioDetails(0);
        // With no schedule data, the list is left without an adapter.
        if (page != null && page.mData != null && page.mData.size() > 0) {
            HisListAdapter adapter = new HisListAdapter(this, page.getProgramList());
            // The schedule's first entry is passed to the adapter as its playlist data.
            adapter.setPlayListData(page.mData.get(0));
            ((ListView) findViewById(R.id.download_listview)).setAdapter(adapter);
        }
    }
}
