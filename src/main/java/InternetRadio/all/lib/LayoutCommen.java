/*
 * Builds simple views for recommendation sections and routes taps on their rows. getBaseLayout
 * makes a titled vertical list with one tappable row per content entry. onItemClick takes out the
 * underlying data and either opens it or, inside EditPlayActivity, hands it to that screen.
 * openItem starts playback for a radio or opens the detail screen for an album.
 */
package InternetRadio.all.lib;

import InternetRadio.all.layout.BaseLayout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soltetro.protocol.AlbumData;
import cn.soltetro.protocol.Content;
import cn.soltetro.protocol.ContentBaseData;
import cn.soltetro.protocol.ContentGeneralBaseData;
import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.protocol.RadioData;
import cn.soltetro.protocol.RadioListData;
import cn.soltetro.protocol.RecomBaseData;
import cn.soltetro.stereo.EditPlayActivity;
import cn.soltetro.utils.ActivityUtils;

public class LayoutCommen {

    public BaseLayout getBaseLayout(final Context context, RecomBaseData data, Object param) {
        BaseLayout bl = new BaseLayout();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(data.title);
        title.setTextSize(18);
        // setPadding takes raw pixels, so these values do not scale with screen density.
        title.setPadding(24, 24, 24, 8);
        layout.addView(title);
        // A null contentList gives a section with only its title.
        if (data.contentList != null) {
            for (final ContentBaseData item : data.contentList) {
                TextView tv = new TextView(context);
                tv.setText(item.getTitle());
                tv.setPadding(48, 16, 24, 16);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(context, item);
                    }
                });
                layout.addView(tv);
            }
        }
        bl.mView = layout;
        return bl;
    }

    private static void onItemClick(Context context, ContentBaseData item) {
        // For a Content entry the first action's iData is used, so its background must hold at
        // least one action; every other entry is cast to ContentGeneralBaseData.
        GeneralBaseData gbd = item instanceof Content ? ((Content) item).background.actionList.get(0).iData
                : ((ContentGeneralBaseData) item).data;
        if (!(context instanceof EditPlayActivity)) {
            openItem(context, gbd);
        } else if (item instanceof ContentGeneralBaseData && gbd instanceof RadioData) {
            ((EditPlayActivity) context).showList(gbd);
        } else {
            ((EditPlayActivity) context).setPlayInfo(item, gbd instanceof RadioData ? 0 : 2);
        }
    }

    public static void openItem(Context context, GeneralBaseData gbd) {
        // Types other than RadioData and AlbumData are ignored.
        if (gbd instanceof RadioData) {
            RadioListData list = new RadioListData();
            // Wraps the single radio in a one-item list and starts playback at index 0.
            list.mList.add(gbd);
            ActivityUtils.startPlayActivity(context, list, 0, null);
        } else if (gbd instanceof AlbumData) {
            ActivityUtils.startAlbumDetailsActivity(context, (AlbumData) gbd);
        }
    }
}
