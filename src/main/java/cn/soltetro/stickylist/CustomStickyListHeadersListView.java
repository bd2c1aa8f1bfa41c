/*
 * ListView that wraps a CustomStickyListHeadersAdapter so each row starting a new header group
 * shows its header above the item. Other adapters pass through unchanged. The header belongs to
 * the row itself, so it scrolls with it.
 */
package cn.soltetro.stickylist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class CustomStickyListHeadersListView extends ListView {

    public CustomStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Wraps only the header adapter type.
        super.setAdapter(adapter instanceof CustomStickyListHeadersAdapter
                ? new HeaderAdapter((CustomStickyListHeadersAdapter) adapter) : adapter);
    }

    /**
     * Vertical holder. Keeping the last header and item lets them return to the adapter as
     * convertView when the row is recycled.
     */
    private static class Row extends LinearLayout {
        View header;
        View item;

        Row(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }
    }

    private static class HeaderAdapter extends BaseAdapter {
        private final CustomStickyListHeadersAdapter adapter;

        HeaderAdapter(CustomStickyListHeadersAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Forwarding lets notifyDataSetChanged on the wrapped adapter reach the ListView.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled Row. The old children are removed first, because a view can have
            // only one parent.
            Row row = convertView instanceof Row ? (Row) convertView : new Row(parent.getContext());
            row.removeAllViews();
            // Example: header ids [1,1,2] put headers on positions 0 and 2 only.
            if (position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1)) {
                // The previous header, or null if the row had none, is offered for reuse.
                row.header = adapter.getHeaderView(position, row.header, row);
                row.addView(row.header);
            }
            row.item = adapter.getView(position, row.item, row);
            row.addView(row.item);
            return row;
        }
    }
}
