/*
 * Home screen that asks the server for the "main" recommendation sections and draws each one as a
 * titled list of tappable rows. onCreate starts the request with the wait dialog off and draws
 * whatever data is already held. The list is rebuilt when the handler gets message 280 or 282.
 * Launch extras may show a toast or open a passed item; otherwise the stored radio starts if
 * default play is enabled.
 */
package InternetRadio.all;

import InternetRadio.all.layout.BaseLayout;
import InternetRadio.all.lib.BaseFragmentActivity;
import InternetRadio.all.lib.LayoutCommen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;

import cn.soltetro.protocol.ActionData;
import cn.soltetro.protocol.RecomBaseData;
import cn.soltetro.protocol.RecommendTripleProtocol;
import cn.soltetro.protocol.UpRecommendTripleData;
import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.PlayManager;
import cn.soltetro.utils.SettingManager;

public class SolteTroMainActivity extends BaseFragmentActivity {

    private RecommendTripleProtocol mTripleProtocol;
    private LinearLayout mLayout_rec;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Either code triggers a full rebuild from mTripleProtocol.mData; every other message
            // code is ignored.
            if (msg.what == 280 || msg.what == 282)
                initRecView();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mCurActivityShowMenu.add(R.id.menu_download_manager);
        mCurActivityShowMenu.add(R.id.menu_history);
        mCurActivityShowMenu.add(R.id.menu_set);
        mCurActivityShowMenu.add(R.id.menu_exit);
        initTitleBar();
        setTitle(getString(R.string.app_name));
        mLayout_rec = (LinearLayout) findViewById(R.id.main_rec_layout);
        UpRecommendTripleData upData = new UpRecommendTripleData();
        upData.rtp = "main";
        mTripleProtocol = new RecommendTripleProtocol(null, upData, mHandler, this);
        mTripleProtocol.setShowWaitDialogState(false);
        mTripleProtocol.refresh(upData);
        // Runs right after refresh, so data the protocol already holds shows at once; otherwise
        // the layout stays empty until the handler fires.
        initRecView();

        String msg = getIntent().getStringExtra("msg");
        if (!TextUtils.isEmpty(msg))
            CommUtils.showToast(this, msg);
        if (getIntent().getBooleanExtra("StartApplication", false)) {
            ActionData action = (ActionData) getIntent().getSerializableExtra("StartAppData");
            // Requires a StartAppData extra whenever StartApplication is true, because
            // action.iData is read without a null check.
            LayoutCommen.openItem(this, action.iData);
        } else if (CommUtils.getRadioData() != null && SettingManager.getInstance().isDefualtEnable()) {
            PlayManager.getInstance().play(CommUtils.getRadioData(), 0, this);
        }
    }

    private void initRecView() {
        // Old views are cleared first, so repeated calls replace sections rather than append them;
        // with no data or list the screen stays empty.
        mLayout_rec.removeAllViews();
        if (mTripleProtocol.mData == null || mTripleProtocol.mData.dataList == null)
            return;
        for (RecomBaseData data : mTripleProtocol.mData.dataList) {
            BaseLayout bl = new LayoutCommen().getBaseLayout(this, data, null);
            mLayout_rec.addView(bl.mView);
        }
    }
}
