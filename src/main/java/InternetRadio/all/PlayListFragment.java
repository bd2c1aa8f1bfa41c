package InternetRadio.all;

import java.util.ArrayList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import InternetRadio.all.lib.BaseFragment;
import cn.soltetro.protocol.BaseListData;
import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.utils.PlayManager;

public class PlayListFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private TextView title;
    private TextView subTitle;
    private ListView list;
    private ArrayAdapter<String> adapter;
    private String mTitle = "";
    private String mSubTitle = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.play_panel, container, false);
        title = (TextView) v.findViewById(R.id.panel_title);
        subTitle = (TextView) v.findViewById(R.id.panel_subtitle);
        v.findViewById(R.id.panel_close).setOnClickListener(this);
        list = (ListView) v.findViewById(R.id.panel_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        setTitle(mTitle);
        setSubTitle(mSubTitle);
        refreshAdapter();
        return v;
    }

    public void refreshAdapter() {
        BaseListData d = PlayManager.getInstance().getPlayListData();
        if (adapter == null || d == null) {
            return;
        }
        adapter.clear();
        for (GeneralBaseData g : d.mList) {
            adapter.add(g.name);
        }
        list.setItemChecked(d.playIndex, true);
    }

    public void setShow(boolean show) {
        if (show) {
            refreshAdapter();
        }
    }

    public void setTitle(String s) {
        mTitle = s;
        if (title != null) {
            title.setText(s);
        }
    }

    public void setSubTitle(String s) {
        mSubTitle = s;
        if (subTitle != null) {
            subTitle.setText(s);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PlayManager.getInstance().play(null, position, getActivity());
    }

    @Override
    public void onClick(View v) {
        ((NewPlayActivity) getActivity()).closeFragment();
    }
}
