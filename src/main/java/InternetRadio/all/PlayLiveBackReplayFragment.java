package InternetRadio.all;

import java.util.ArrayList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import InternetRadio.all.lib.BaseFragment;
import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.protocol.ProgramData;
import cn.soltetro.protocol.RadioDetailsPageData;
import cn.soltetro.protocol.RadioProgramSchedulePage;
import cn.soltetro.utils.PlayManager;

public class PlayLiveBackReplayFragment extends BaseFragment implements View.OnClickListener {
    private TextView title;
    private TextView subTitle;
    private HisListAdapter adapter;
    private String mTitle = "";
    private String mSubTitle = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.play_panel, container, false);
        title = (TextView) v.findViewById(R.id.panel_title);
        subTitle = (TextView) v.findViewById(R.id.panel_subtitle);
        v.findViewById(R.id.panel_close).setOnClickListener(this);
        adapter = new HisListAdapter(getActivity(), new ArrayList<ProgramData>());
        ((ListView) v.findViewById(R.id.panel_list)).setAdapter(adapter);
        setTitle(mTitle);
        setSubTitle(mSubTitle);
        refresh();
        return v;
    }

    public void refresh() {
        if (adapter == null) {
            return;
        }
        PlayManager pm = PlayManager.getInstance();
        RadioDetailsPageData d = null;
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
                programs.add((ProgramData) g);
            }
        }
        adapter.setPlayListData(d);
        adapter.setData(programs, 0);
        adapter.notifyDataSetChanged();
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
    public void onClick(View v) {
        ((NewPlayActivity) getActivity()).closeFragment();
    }
}
