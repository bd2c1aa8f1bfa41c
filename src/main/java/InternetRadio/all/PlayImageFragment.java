/*
 * Now-playing page that shows the current item's cover and name. While its view exists, a handler
 * registered with PlayManager redraws the page on what codes 1200 and 1201. A long press on the
 * page opens a three-item context menu.
 */
package InternetRadio.all;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import InternetRadio.all.lib.BaseFragment;
import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.PlayManager;

public class PlayImageFragment extends BaseFragment {
    private ViewPager mPager;
    private ImageView cover;
    private TextView name;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored.
            if (msg.what == 1200 || msg.what == 1201) {
                refresh();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.play_image_page, container, false);
        cover = (ImageView) v.findViewById(R.id.play_cover);
        name = (TextView) v.findViewById(R.id.play_item_name);
        // The whole page is registered, so a long press anywhere on it opens the menu.
        registerForContextMenu(v);
        PlayManager.getInstance().addHandler(handler, true);
        // Draws once immediately instead of waiting for the first message.
        refresh();
        return v;
    }

    @Override
    public void onDestroyView() {
        // This removal pairs with the addHandler in onCreateView, so a recreated view does not
        // leave a stale handler registered.
        PlayManager.getInstance().removeHandler(handler);
        super.onDestroyView();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Item ids 0, 1 and 2 match the display order.
        menu.add(0, 0, 0, "详情");
        menu.add(0, 1, 1, "定时关闭");
        menu.add(0, 2, 2, "流量统计");
    }

    public void setmPager(ViewPager pager) {
        mPager = pager;
    }

    private void refresh() {
        GeneralBaseData d = PlayManager.getInstance().getCurPlayData();
        // With no current item, the previous name and cover stay on screen.
        if (d != null) {
            name.setText(d.name);
            CommUtils.SetImage(cover, d.logo);
        }
    }
}
