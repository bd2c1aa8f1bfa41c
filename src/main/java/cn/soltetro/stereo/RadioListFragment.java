/*
 * Shows a station's program schedule as a plain text list inside a fragment hosted by
 * EditPlayActivity. refesh clears the list and starts a RadioProgramSchedulePage load that reports
 * back to this fragment's handler. The handler then turns each ProgramData into a
 * start-time-and-name row and installs a fresh adapter. onCreateView must run before setTitle or
 * refesh, because both use views that it looks up.
 */
package cn.soltetro.stereo;

import InternetRadio.all.R;
import InternetRadio.all.lib.BaseFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.soltetro.protocol.ProgramData;
import cn.soltetro.protocol.RadioData;
import cn.soltetro.protocol.RadioProgramSchedulePage;

import java.util.ArrayList;

public class RadioListFragment extends BaseFragment {
    private TextView title;
    private ListView list;
    private RadioProgramSchedulePage page;
    /**
     * msg.what is never checked, so any message this handler receives is treated as "schedule
     * loaded". The programs are read from whichever page the page field holds at that moment.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Stops once the fragment is detached, because getString and getActivity need an
            // attached fragment.
            if (!isAdded()) {
                return;
            }
            ArrayList<String> rows = new ArrayList<String>();
            for (ProgramData p : page.getProgramList()) {
                rows.add(getString(R.string.radio_list_item, p.start_time, p.name));
            }
            list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_radio_list, container, false);
        title = (TextView) v.findViewById(R.id.radio_list_title);
        list = (ListView) v.findViewById(R.id.radio_list);
        // The close button casts the host to EditPlayActivity, so any other host would throw
        // ClassCastException on click.
        v.findViewById(R.id.radio_list_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EditPlayActivity) getActivity()).closeFragment();
            }
        });
        return v;
    }

    public void setTitle(String name) {
        title.setText(name);
    }

    public void refesh(RadioData radio) {
        // Clearing the adapter first keeps the previous station's rows from staying visible while
        // the new schedule loads.
        list.setAdapter(null);
        // Each call builds a new page and replaces the field, so the handler lists programs from
        // the latest request.
        page = new RadioProgramSchedulePage(handler, getActivity());
        page.refresh(radio.id);
    }
}
