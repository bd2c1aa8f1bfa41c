/*
 * Horizontal view showing a content item's type label next to its name; getShareTitle reads the
 * name back. refresh picks the label from the data's runtime class.
 */
package InternetRadio.all.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soltetro.protocol.AlbumData;
import cn.soltetro.protocol.ChaptersData;
import cn.soltetro.protocol.DjData;
import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.protocol.ProgramData;
import cn.soltetro.protocol.RadioData;

public class LayoutShareTypeShow extends LinearLayout {
    private final TextView kind;
    private final TextView title;

    public LayoutShareTypeShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 12 dp to pixels; at density 2.0 this gives 24 px on every side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        kind = new TextView(context);
        title = new TextView(context);
        addView(kind);
        addView(title);
    }

    public void refresh(GeneralBaseData data) {
        // Null data leaves the previous texts unchanged.
        if (data == null) {
            return;
        }
        // Checks run in this order and stop at the first match; any other type gets an empty
        // label.
        kind.setText(data instanceof AlbumData ? "专辑：" : data instanceof RadioData ? "电台："
                : data instanceof ProgramData ? "节目：" : data instanceof ChaptersData ? "音频："
                : data instanceof DjData ? "主播：" : "");
        title.setText(data.name);
    }

    public String getShareTitle() {
        return title.getText().toString();
    }
}
