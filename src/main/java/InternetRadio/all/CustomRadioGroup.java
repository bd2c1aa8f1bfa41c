/*
 * Single-selection group over Layout_GuidePreItem views. Each added item gets this object as its
 * click listener, and a click unchecks the previous item, checks and records the clicked one, then
 * notifies the listener.
 */
package InternetRadio.all;

import android.view.View;

public class CustomRadioGroup implements View.OnClickListener {

    private Layout_GuidePreItem mChecked;
    private OnCheckChangedListener mListener;

    public void addItemView(Layout_GuidePreItem item) {
        item.setOnClickListener(this);
    }

    public Layout_GuidePreItem getCheckedView() {
        return mChecked;
    }

    public void setOnChangeListener(CustomRadioGroup.OnCheckChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicking the item that is already checked does nothing and fires no event.
        if (v == mChecked)
            return;
        if (mChecked != null)
            mChecked.setChecked(false);
        // The cast assumes the only views that reach this listener are items registered through
        // addItemView.
        mChecked = (Layout_GuidePreItem) v;
        mChecked.setChecked(true);
        // onChanged always receives true for the new item; unchecking the previous item is not
        // reported.
        if (mListener != null)
            mListener.onChanged(mChecked, true);
    }

    public interface OnCheckChangedListener {
        public void onChanged(Layout_GuidePreItem view, boolean isChecked);
    }
}
