/*
 * Base class for play-screen panels that have a title, a subtitle, a close button and a list.
 * Subclasses call inflatePanel from onCreateView and return panel. Title text set before inflation
 * is cached and applied once the views exist.
 */
package InternetRadio.all;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import InternetRadio.all.lib.BaseFragment;

public abstract class PlayPanelFragment extends BaseFragment implements View.OnClickListener {
    private TextView title;
    private TextView subTitle;
    /**
     * The cached text lets setTitle and setSubTitle be called before the view exists.
     */
    private String mTitle = "";
    private String mSubTitle = "";
    protected View panel;

    protected ListView inflatePanel(LayoutInflater inflater, ViewGroup container) {
        panel = inflater.inflate(R.layout.play_panel, container, false);
        title = (TextView) panel.findViewById(R.id.panel_title);
        subTitle = (TextView) panel.findViewById(R.id.panel_subtitle);
        panel.findViewById(R.id.panel_close).setOnClickListener(this);
        // Applies any text set before inflation.
        setTitle(mTitle);
        setSubTitle(mSubTitle);
        return (ListView) panel.findViewById(R.id.panel_list);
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

    /**
     * Closing requires the host activity to be a NewPlayActivity because of the cast.
     */
    @Override
    public void onClick(View v) {
        ((NewPlayActivity) getActivity()).closeFragment();
    }
}
