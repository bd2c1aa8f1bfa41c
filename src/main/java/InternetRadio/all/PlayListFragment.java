/*
 * Playlist panel that shows the names in PlayManager's current playlist as a single-choice list,
 * with the playing item checked. Tapping a row asks PlayManager to play that position.
 */
package InternetRadio.all;

import java.util.ArrayList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.soltetro.protocol.BaseListData;
import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.utils.PlayManager;

public class PlayListFragment extends PlayPanelFragment implements AdapterView.OnItemClickListener {
    private ListView list;
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = inflatePanel(inflater, container);
        // Single-choice mode lets setItemChecked highlight the playing row.
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Starts empty; refreshAdapter fills it.
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        refreshAdapter();
        return panel;
    }

    public void refreshAdapter() {
        BaseListData d = PlayManager.getInstance().getPlayListData();
        // Nothing happens before the view exists or when there is no playlist.
        if (adapter == null || d == null) {
            return;
        }
        adapter.clear();
        for (GeneralBaseData g : d.mList) {
            adapter.add(g.name);
        }
        // Rows are added in mList order, so playIndex points at the playing row.
        list.setItemChecked(d.playIndex, true);
    }

    public void setShow(boolean show) {
        if (show) {
            // The panel is refreshed only when it is shown; hiding it leaves the rows as they are.
            refreshAdapter();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the clicked position is passed, since row indexes match playlist indexes.
        PlayManager.getInstance().play(null, position, getActivity());
    }
}
