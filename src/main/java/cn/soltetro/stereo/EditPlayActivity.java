/*
 * Edits what a speaker scene plays. The scene arrives as a StereoScene extra, its logo, title and
 * type label are shown, and a RecommendTripleProtocol request fills a list of recommendations when
 * its results reach mHandler. The content can be replaced by an entry chosen in SelectPlayActivity
 * (looked up in the collection database), by setPlayInfo with a recommendation item, and the play
 * mode by StereoPlayModelSelectActivity. All paths write the same fields: url, logourl, columnId,
 * columnname, isradio, name and playway. Save returns these as result extras. A RadioListFragment
 * is shown in fragmentContent by showList and hidden by closeFragment or the Back key.
 */
package cn.soltetro.stereo;

import InternetRadio.all.R;
import InternetRadio.all.bean.CollectionBean;
import InternetRadio.all.layout.BaseLayout;
import InternetRadio.all.lib.AnyRadioApplication;
import InternetRadio.all.lib.BaseFragmentActivity;
import InternetRadio.all.lib.LayoutCommen;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.soltetro.protocol.AlbumData;
import cn.soltetro.protocol.Content;
import cn.soltetro.protocol.ContentBaseData;
import cn.soltetro.protocol.ContentGeneralBaseData;
import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.protocol.RadioData;
import cn.soltetro.protocol.RecomBaseData;
import cn.soltetro.protocol.RecommendTripleProtocol;
import cn.soltetro.protocol.UpRecommendTripleData;
import cn.soltetro.stereo.data.StereoScene;
import cn.soltetro.utils.CollectionManager;
import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.DatabaseHelper;
import cn.soltetro.utils.LogUtils;
import cn.fensaRo.utils.AlbumPlayName;
import cn.fensaRo.utils.LivePlayName;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class EditPlayActivity extends BaseFragmentActivity {

    String logourl;
    String columnId;
    String columnname;
    String url;
    /**
     * 0 shows "continue last programme" and 1 "play newest"; every content change resets it to 0.
     */
    int playway;
    /**
     * -1 means no content set and makes Save reject; the code writes 0 for a live station and 2
     * for an album.
     */
    int isradio = -1;
    /**
     * JSON text of a LivePlayName or AlbumPlayName describing the chosen content.
     */
    String name;
    private ImageView mLogo;
    private TextView mPlayTitle;
    private TextView mPlayModeTip;
    private TextView mTitleTip;
    private RecommendTripleProtocol mTripleProtocol;
    private UpRecommendTripleData mUpData;
    private LinearLayout mLayout_rec;

    private Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Code 280 rebuilds the recommendation list from scratch; code 282 fills it only if it
            // is still empty.
            switch (msg.what) {
                case 280:
                    initRecView(true);

                    break;
                case 282:
                    initRecView(false);

                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_editplay);
        // initData must run before initUI, because flushPlaySouceView reads the fields it sets;
        // the last call shows any data the protocol already holds.
        initData();
        initUI();
        refreshRec();
        initRecView(false);
    }

    private void initData() {
        // The "sence_play" extra is required: without it sence is null and the field reads throw.
        StereoScene sence = (StereoScene) getIntent().getSerializableExtra("sence_play");
        isradio = sence.isradio;
        url = sence.columnurl;
        logourl = sence.columnlogo;
        columnId = sence.columnId;
        columnname = sence.columnname;
        name = sence.jsonName;
    }

    private void flushPlaySouceView() {
        CommUtils.SetImage(mLogo, logourl);
        if (!TextUtils.isEmpty(columnname)) {
            mPlayTitle.setText(columnname);
        }
        // Only 0 and 2 set a label; any other value leaves mTitleTip as the layout defines it.
        if (isradio == 0) {
            mTitleTip.setText("电台");
            mTitleTip.setVisibility(View.VISIBLE);
        } else if (isradio == 2) {
            mTitleTip.setText("专辑");
            mTitleTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new request object is built on each call, while the protocol instance is created once and
     * reused.
     */
    private void refreshRec() {
        mUpData = new UpRecommendTripleData();
        mUpData.rtp = "sound_recom";
        if (mTripleProtocol == null) {
            mTripleProtocol = new RecommendTripleProtocol(null, mUpData, mHandler, this);
            mTripleProtocol.setShowWaitDialogState(false);
        }
        mTripleProtocol.refresh(mUpData);
    }

    /**
     * With isClear false an already filled list is left alone, so repeated calls add no
     * duplicates; with true the list is always cleared and rebuilt.
     */
    private void initRecView(boolean isClear) {
        if (mTripleProtocol == null) {

            return;
        }
        if (isClear) {

        } else {
            if (mLayout_rec.getChildCount() > 0) {
                return;
            }
        }
        mLayout_rec.removeAllViews();
        // Clearing happens before this check, so an empty result leaves the list empty rather than
        // stale.
        if (mTripleProtocol.mData == null || mTripleProtocol.mData.dataList == null
                || mTripleProtocol.mData.dataList.size() <= 0) {
            return;
        }

        ArrayList<RecomBaseData> datas = mTripleProtocol.mData.dataList;
        if (datas != null && datas.size() > 0) {
            for (RecomBaseData data : datas) {
                BaseLayout bl = new LayoutCommen().getBaseLayout(this, data, null);
                // Items for which no layout or view could be built are skipped.
                if (bl != null && bl.mView != null) {
                    mLayout_rec.addView(bl.mView);
                }
            }
        }
    }

    private void initUI() {
        mCurActivityShowMenu.add(R.id.menu_set);
        mCurActivityShowMenu.add(R.id.menu_exit);

        initTitleBar();
        setTitle("编辑播放内容");
        mLogo = (ImageView) findViewById(R.id.play_logo);
        mPlayTitle = (TextView) findViewById(R.id.play_title);
        mPlayModeTip = (TextView) findViewById(R.id.play_mode_tip);
        mTitleTip = (TextView) findViewById(R.id.play_type);
        ((TextView) findViewById(R.id.title)).setText("播放内容");
        mLayout_rec = (LinearLayout) findViewById(R.id.layout_rec);

        flushPlaySouceView();

    }


    public void showList(GeneralBaseData gbd) {
        // Only RadioData opens the list; any other data type does nothing.
        if ((gbd instanceof RadioData)) {
            RadioData radioData = (RadioData) gbd;
            FragmentManager fragmentManager = getSupportFragmentManager();
            RadioListFragment liveFragment = (RadioListFragment) fragmentManager.findFragmentByTag("live");
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (liveFragment == null) {
                // The same liveFragment1 instance is added under tag "live" the first time and
                // only shown afterwards. After a recreation the restored fragment takes its place.
                fragmentTransaction.add(R.id.fragmentContent, liveFragment1, "live");
            } else {
                fragmentTransaction.show(liveFragment);
                liveFragment1 = liveFragment;
            }
            fragmentTransaction.commit();
            // Runs the transaction now so the fragment is added before setTitle and refesh are
            // called on it.
            getSupportFragmentManager().executePendingTransactions();
            liveFragment1.setTitle(gbd.name);
            liveFragment1.refesh(radioData);
            findViewById(R.id.fragmentContent).setVisibility(View.VISIBLE);



        }
    }

    private RadioListFragment liveFragment1 = new RadioListFragment();
    private boolean isSelectPlayMode = false;
    private int type = -1;
    public void xmlClick(View v) {
        switch (v.getId()) {
            case R.id.layout_play_edit:
                startActivityForResult(new Intent(this, SelectPlayActivity.class), 0);
                overridePendingTransition(R.anim.push_right_in, R.anim.no_anim);

                break;
            case R.id.layout_play_mode:
                // Alarm data is cleared on every tap, even when the mode choice is then refused.
                StereoManager.getInstance(this).clearAlarmData();
                // The mode choice opens only while the label is visible and reads as an album;
                // live content gets a toast instead.
                if (mTitleTip.getVisibility() == View.GONE || !mTitleTip.getText().toString().equals("专辑")) {
                    Toast.makeText(this, "直播节目无需选择播放模式", Toast.LENGTH_SHORT).show();

                } else {
                    LogUtils.d("click layout_play_mode1");
                    Intent intentout = new Intent(this, StereoPlayModelSelectActivity.class);
                    startActivityForResult(intentout, TOCHOSE_PLAYWAY_REQUSTCOD);
                }
                
                break;
            case R.id.save:
                saveData();
                // Every field must be set and isradio no longer -1; otherwise an error toast shows
                // and the screen stays open.
                if (TextUtils.isEmpty(columnId) || TextUtils.isEmpty(columnname) || TextUtils.isEmpty(logourl)
                        || TextUtils.isEmpty(url) || isradio == -1) {
                    Toast.makeText(this, "内容设置有误", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intenresult = new Intent();
                    intenresult.putExtra("playway", playway);
                    intenresult.putExtra("isradio", isradio);
                    intenresult.putExtra("url", url);
                    intenresult.putExtra("logourl", logourl);
                    intenresult.putExtra("columnId", columnId);
                    intenresult.putExtra("columnname", columnname);
                    intenresult.putExtra("name", name);
                    setResult(RESULT_OK, intenresult);
                    finish();
                }
                break;
            default:

                break;
        }

    }

    private void saveData() {
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Cancelled child screens change nothing.
        if(arg1==RESULT_OK){
            switch (arg0) {
                case 0:
                    // Request 0 comes from SelectPlayActivity and returns the chosen entry's rid.
                    if (arg0 == 0 && arg2 != null) {
                        String rid = arg2.getStringExtra("rid");
                        if (!TextUtils.isEmpty(rid)) {
                            updatePlayView(rid);
                        }
                    }
                    break;
                case TOCHOSE_PLAYWAY_REQUSTCOD:
                    if (arg2 != null) {
                        playway = arg2.getIntExtra("playway", 0);
                        // Any playway other than 0 or 1 is stored but leaves the mode text
                        // unchanged.
                        if (playway == 0) {
                            mPlayModeTip.setText("继续上一次播放节目");
                        } else if (playway == 1) {
                            mPlayModeTip.setText("播放最新节目");
                        }
                    }
                    break;
                default:

                    break;
            }
        }

        
    }


    /**
     * Request code for the play-mode screen; the content picker uses 0.
     */
    static final int TOCHOSE_PLAYWAY_REQUSTCOD = 100;

    /**
     * Loads a saved entry by rid and replaces the content with it; if the query finds no row,
     * nothing changes.
     */
    private void updatePlayView(String rid) {
        Cursor cursor = CollectionManager.getInstance().query(
                DatabaseHelper.getInstance(getApplicationContext()), rid);
        if (!cursor.moveToFirst()) {
            cursor.close();

        } else {
            CollectionBean bean = new CollectionBean();
            bean.rtp = cursor.getString(cursor.getColumnIndex("rtp"));
            bean.rid = cursor.getString(cursor.getColumnIndex("rid"));
            int index = cursor.getInt(cursor.getColumnIndex("myindex"));
            bean.index = Integer.toString(index);
            bean.ChannelID = bean.rid;
            bean.ChannelName = cursor.getString(cursor.getColumnIndex("name"));
            bean.ChannelEnName = cursor.getString(cursor.getColumnIndex("ename"));
            bean.ChannelAddress = cursor.getString(cursor.getColumnIndex("url"));
            bean.url = cursor.getString(cursor.getColumnIndex("url"));
            bean.RadioLogo = cursor.getString(cursor.getColumnIndex("logo"));
            bean.logo = cursor.getString(cursor.getColumnIndex("logo"));
            bean.sn = cursor.getString(cursor.getColumnIndex("sn"));
            bean.newest_chap_id = cursor.getString(cursor.getColumnIndex("newest_chap_id"));
            bean.newest_chap_name = cursor.getString(cursor.getColumnIndex("newest_chap_name"));
            bean.newest_chap_time = cursor.getString(cursor.getColumnIndex("newest_chap_time"));
            cursor.close();
            mPlayTitle.setText(bean.ChannelName);
            playway = 0;
            // Example: rtp "radio" gives isradio 0 and the entry's url as is; rtp "album" gives
            // isradio 2 and a url converted to an album details link with arguments "1" and false
            // unless it already is one.
            if (bean.rtp.equals("radio")) {
                mTitleTip.setText("电台");
                mTitleTip.setVisibility(View.VISIBLE);
                mPlayModeTip.setText("直播");
                isradio = 0;
                url = bean.url;
                LivePlayName keyLivePlayName = new LivePlayName(bean.rid, "live",
                        bean.ChannelName, "radio", bean.logo);
                name = JSON.toJSONString(keyLivePlayName);
            } else if (bean.rtp.equals("album")) {
                mTitleTip.setText("专辑");
                mTitleTip.setVisibility(View.VISIBLE);
                mPlayModeTip.setText("继续上一次播放节目");
                isradio = 2;
                url = bean.ChannelAddress;
                if (!StereoUtils.isAlbumDetailUrl(url)) {
                    url = StereoUtils.getAlbumDetailsUrl(StereoUtils.createBoxAlbumChaptersListData(url, bean.rid),
                            "1", false);
                }
                AlbumPlayName keyAlbumPlayName = new AlbumPlayName(bean.rid, "", bean.ChannelName, "chapter", "",
                        bean.logo);
                name = JSON.toJSONString(keyAlbumPlayName);
            } else {
                // For any other rtp the label is hidden and isradio, url and name keep their
                // earlier values, while logo, id and title below are still replaced.
                mTitleTip.setVisibility(View.GONE);
            }
            logourl = bean.logo;
            columnId = bean.rid;
            columnname = bean.ChannelName;

            CommUtils.SetImage(mLogo, bean.logo);
        }
    }

    /**
     * Sets the content from a recommendation item; the labels follow the type argument, 0 giving
     * the radio labels and any other value the album ones.
     */
    public void setPlayInfo(ContentBaseData data, int type) {

        mPlayTitle.setText(data.getTitle());

        String imgUrl=null;
        DisplayImageOptions opt = AnyRadioApplication.getAlbumOption();

        if(data instanceof Content){
            //正常推荐页面的专辑、直播


            Content content=(Content)data;
            // Uses the first action's data; the action list must not be empty.
            GeneralBaseData gbd=content.background.actionList.get(0).iData;
            imgUrl=content.background.pic_url;

            if(gbd instanceof RadioData){
                RadioData radioData=(RadioData)gbd;
                url=radioData.url;
                columnId=radioData.id;
                isradio=0;

                //直播
                LivePlayName keyLivePlayName = new LivePlayName(radioData.id, "live", data
                        .getTitle(), "radio",imgUrl);
                name = JSON.toJSONString(keyLivePlayName);

            }else if(gbd instanceof AlbumData){

                AlbumData albumData=(AlbumData)gbd;
                isradio=2;
                columnId=albumData.id;
                url=albumData.url;
                if (!StereoUtils.isAlbumDetailUrl(url)) {
                    url = StereoUtils.getAlbumDetailsUrl(
                            StereoUtils.createBoxAlbumChaptersListData(url, albumData.id), "1", false);
                }

                //专辑
                AlbumPlayName keyAlbumPlayName = new AlbumPlayName(albumData.id, "", data.getTitle(), "chapter", "", imgUrl);
                name = JSON.toJSONString(keyAlbumPlayName);

            }
            content.getActionType();


        }else if(data instanceof ContentGeneralBaseData){

            ContentGeneralBaseData content=(ContentGeneralBaseData)data;
            // This branch sets logo, url and id, and isradio and name from the item's own type.
            if(content.data!=null){


                imgUrl=content.data.logo;
                url=content.data.url;
                columnId=content.data.id;
                int itemType = content.data.type;
                // Item type 1 counts as a live station, giving isradio 0 and a LivePlayName; any
                // other type, such as 3, gives isradio 2 and an AlbumPlayName.
                isradio = itemType == 1 ? 0 : 2;
                name = itemType == 1 ? JSON.toJSONString(new LivePlayName(columnId, "live", data.getTitle(), "radio", imgUrl))
                        : JSON.toJSONString(new AlbumPlayName(columnId, "", data.getTitle(), "chapter", "", imgUrl));

            }



        }


        CommUtils.setImage(mLogo,imgUrl,opt);
        LogUtils.d("iddd gettype"+type);
        this.type = type;
        playway = 0;
        if(this.type == 0 ){
            mTitleTip.setText("电台");
            mTitleTip.setVisibility(View.VISIBLE);
            mPlayModeTip.setText("直播");

        }else
        {

            mTitleTip.setText("专辑");
            mTitleTip.setVisibility(View.VISIBLE);
            mPlayModeTip.setText("继续上一次播放节目");

        }



        // If neither branch set imgUrl, logourl becomes null and a later Save is rejected.
        logourl=imgUrl;
        columnname=data.getTitle();


    }
    /**
     * Hides rather than removes the fragment, so showList can show the same instance again.
     */
    public void closeFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        RadioListFragment liveFragment = (RadioListFragment) fragmentManager.findFragmentByTag("live");
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(liveFragment);
        fragmentTransaction.commit();
        getSupportFragmentManager().executePendingTransactions();
        findViewById(R.id.fragmentContent).setVisibility(View.GONE);


    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the list panel is visible, Back closes the panel instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById(R.id.fragmentContent).getVisibility() == View.VISIBLE ) {

            closeFragment();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
