/*
 * Guide option view built in code: a centered vertical layout with an icon above a label.
 * CustomRadioGroup drives its checked look through setChecked.
 */
package InternetRadio.all;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Layout_GuidePreItem extends LinearLayout {

    private ImageView mIcon;
    private TextView mName;

    /**
     * Only the XML-inflation constructor exists; the two children are created and added here
     * rather than from a layout.
     */
    public Layout_GuidePreItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        mName = new TextView(context);
        mName.setGravity(Gravity.CENTER);
        addView(mIcon);
        addView(mName);
    }

    /**
     * The name is read back from the label text set in updateViewLayout.
     */
    public String getName() {
        return mName.getText().toString();
    }

    public void updateViewLayout(int drawableId, String name) {
        mIcon.setImageResource(drawableId);
        mName.setText(name);
    }

    /**
     * Package-private so CustomRadioGroup can call it; checked sets the selected state and an
     * opaque color, and unchecked sets color 0, which is transparent.
     */
    void setChecked(boolean checked) {
        setSelected(checked);
        setBackgroundColor(checked ? 0xFF90CAF9 : 0);
    }
}
