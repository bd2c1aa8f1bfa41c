/*
 * List adapter that also groups rows. Adjacent positions with equal header ids share one header,
 * and getHeaderView builds the view for that header.
 */
package cn.soltetro.stickylist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface CustomStickyListHeadersAdapter extends ListAdapter {
    public long getHeaderId(int position);
    public View getHeaderView(int position, View convertView, ViewGroup parent);
}
