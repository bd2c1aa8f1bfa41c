/*
 * Lists the playback history loaded from PlayPosLog; tapping an entry reopens it in the play
 * screen at its saved index.
 */
package InternetRadio.all;

import InternetRadio.all.lib.BaseFragmentActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.soltetro.protocol.BaseListData;
import cn.soltetro.utils.ActivityUtils;
import cn.soltetro.utils.PlayPosLog;

import java.util.ArrayList;

public class HistoryActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details);
        initTitleBar();
        setTitle(getString(R.string.details_history));
        // Only the list part of the shared details layout is used here.
        findViewById(R.id.details_text).setVisibility(View.GONE);
        // History is read once in onCreate and is not reloaded on resume.
        final ArrayList<BaseListData> items = new PlayPosLog().getHistory();
        ArrayList<String> names = new ArrayList<String>();
        for (BaseListData d : items) {
            // One name per history entry, in list order, so list positions index straight into
            // items.
            names.add(d.getCurPlayData().name);
        }
        ListView list = (ListView) findViewById(R.id.details_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BaseListData d = items.get(position);
                // Playback resumes at the entry's saved playIndex rather than at the tapped row.
                ActivityUtils.startPlayActivity(HistoryActivity.this, d, d.playIndex, view);
            }
        });
    }
}
