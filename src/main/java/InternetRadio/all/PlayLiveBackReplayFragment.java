/*
 * Panel listing a radio schedule's programs. It uses the current playlist when that playlist is a
 * RadioDetailsPageData, and otherwise the first entry of PlayManager's schedule page 0. The
 * program list and its source data are both passed to HisListAdapter.
 */
package InternetRadio.all;

import java.util.ArrayList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.protocol.ProgramData;
import cn.soltetro.protocol.RadioDetailsPageData;
import cn.soltetro.protocol.RadioProgramSchedulePage;
import cn.soltetro.utils.PlayManager;

public class PlayLiveBackReplayFragment extends PlayPanelFragment {
    private HisListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = inflatePanel(inflater, container);
        adapter = new HisListAdapter(getActivity(), new ArrayList<ProgramData>());
        list.setAdapter(adapter);
        refresh();
        return panel;
    }

    public void refresh() {
        // Nothing happens before onCreateView has created the adapter.
        if (adapter == null) {
            return;
        }
        PlayManager pm = PlayManager.getInstance();
        RadioDetailsPageData d = null;
        // The current playlist takes priority over the schedule page.
        if (pm.getPlayListData() instanceof RadioDetailsPageData) {
            d = (RadioDetailsPageData) pm.getPlayListData();
        } else {
            RadioProgramSchedulePage page = pm.getRadioDetails(0);
            if (page != null && page.mData != null && page.mData.size() > 0) {
                d = page.mData.get(0);
            }
        }
        ArrayList<ProgramData> programs = new ArrayList<ProgramData>();
        if (d != null) {
            for (GeneralBaseData g : d.mList) {
                // The cast assumes every entry in d.mList is a ProgramData.
                programs.add((ProgramData) g);
            }
        }
        // When no data is found, the adapter gets null and an empty list, so the panel shows no
        // rows.
        adapter.setPlayListData(d);
        adapter.setData(programs, 0);
        adapter.notifyDataSetChanged();
    }
}
