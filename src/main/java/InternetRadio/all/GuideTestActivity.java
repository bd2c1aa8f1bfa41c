/*
 * Runs a one-screen onboarding questionnaire. The user picks a gender and an occupation, and the
 * start button passes both to GuideTest2Activity as intent extras. A skip button instead saves a
 * default set of preference entries through PreferenceKeeper and opens the main activity. The
 * gender choice is held in the visibility of two tick icons and the occupation in a
 * CustomRadioGroup, and updateButtonState reads both whenever either changes. The skip defaults
 * are built from a fixed list of type 1 entries followed by holder objects that add themselves to
 * mAllPreDatas when constructed, copied as type 0 entries.
 */
package InternetRadio.all;

import InternetRadio.all.lib.BaseFragmentActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.soltetro.utils.ActivityUtils;
import cn.soltetro.utils.PreferenceKeeper;
import cn.soltetro.utils.PreferenceKeeper.PreferenceData;

import java.util.ArrayList;
import java.util.List;

public class GuideTestActivity extends BaseFragmentActivity implements View.OnClickListener, CustomRadioGroup.OnCheckChangedListener{

    /**
     * Eight occupation tiles, labelled in initUI and registered in mCustomRadioGroup, whose
     * checked view supplies the "work" extra when the test starts.
     */
    private Layout_GuidePreItem mItem0, mItem1, mItem2, mItem3, mItem4, mItem5, mItem6, mItem7;
    // 按钮view
    private ImageButton mButton;

    // 现点击状态的view
    private CustomRadioGroup mCustomRadioGroup;

    private RelativeLayout male, mFemale; // 男女对应的布局
    private ImageView mSelected_male, mSelected_female; // 男女对应的选中的icon
    /**
     * Null until a gender tile is tapped, then holds that tile's label string, which is sent as
     * the "gender" extra.
     */
    private String mGender; // 性别
    private ImageView mSkipView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI, because every findViewById there looks up views in
        // this layout.
        setContentView(R.layout.layout_guide_pre);
        initUI();
    }
    
    /**
     * Binds the views and makes this activity the click listener for both gender tiles, the start
     * button and the skip view. It also gives each occupation tile its icon and label, then groups
     * the tiles so that check changes reach onChanged.
     */
    private void initUI(){
        male = (RelativeLayout) findViewById(R.id.layout_male);
        mFemale = (RelativeLayout) findViewById(R.id.layout_female);
        male.setOnClickListener(this);
        mFemale.setOnClickListener(this);
        mSelected_male = (ImageView) findViewById(R.id.image_male_selected);
        mSelected_female = (ImageView) findViewById(R.id.image_female_selected);
        
        mButton = (ImageButton) findViewById(R.id.start_test);
        mButton.setOnClickListener(this);
        
        // 跳过
        mSkipView = (ImageView)findViewById(R.id.skip);
        mSkipView.setOnClickListener(this);
        mItem0 = (Layout_GuidePreItem) findViewById(R.id.work0);
        mItem0.updateViewLayout(R.drawable.image_work0, "互联网");
        
        mItem1 = (Layout_GuidePreItem) findViewById(R.id.work1);
        mItem1.updateViewLayout(R.drawable.image_work1, "媒体");
        
        mItem2 = (Layout_GuidePreItem) findViewById(R.id.work2);
        mItem2.updateViewLayout(R.drawable.image_work2, "学生");
        
        mItem3 = (Layout_GuidePreItem) findViewById(R.id.work3);
        mItem3.updateViewLayout(R.drawable.image_work3, "艺术");
        
        mItem4 = (Layout_GuidePreItem) findViewById(R.id.work4);
        mItem4.updateViewLayout(R.drawable.image_work4, "金融");
        
        mItem5 = (Layout_GuidePreItem) findViewById(R.id.work5);
        mItem5.updateViewLayout(R.drawable.image_work5, "公务员");
        
        mItem6 = (Layout_GuidePreItem) findViewById(R.id.work6);
        mItem6.updateViewLayout(R.drawable.image_work6, "服务制造");
        
        mItem7 = (Layout_GuidePreItem) findViewById(R.id.work7);
        mItem7.updateViewLayout(R.drawable.image_work7, "其他");
        
        // The tiles are added in display order, and the listener is set once all eight are in the
        // group, so every check change re-evaluates the start button through onChanged.
        mCustomRadioGroup = new CustomRadioGroup();
        mCustomRadioGroup.addItemView(mItem0);
        mCustomRadioGroup.addItemView(mItem1);
        mCustomRadioGroup.addItemView(mItem2);
        mCustomRadioGroup.addItemView(mItem3);
        mCustomRadioGroup.addItemView(mItem4);
        mCustomRadioGroup.addItemView(mItem5);
        mCustomRadioGroup.addItemView(mItem6);
        mCustomRadioGroup.addItemView(mItem7);
        mCustomRadioGroup.setOnChangeListener(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluates the start button on every resume, so it matches the current ticks and
        // checked tile right after creation and whenever the screen returns.
        updateButtonState();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_male:
                // Tapping the gender that is already ticked does nothing. Tapping the other one
                // swaps which tick is visible, records the label and re-checks the button, so
                // these clicks never leave both ticks visible at once.
                if (mSelected_male.getVisibility() == View.GONE) {
                    mSelected_male.setVisibility(View.VISIBLE);
                    mSelected_female.setVisibility(View.GONE);
                    mGender = "男";
                    updateButtonState();
                }
                break;
            case R.id.layout_female:
                if (mSelected_female.getVisibility() == View.GONE) {
                    mSelected_female.setVisibility(View.VISIBLE);
                    mSelected_male.setVisibility(View.GONE);
                    updateButtonState();
                    mGender = "女";
                }
                break;
            case R.id.start_test:
            {
                // Clicks arrive here only while the button is enabled, and updateButtonState
                // enables it only when a tile is checked, so getCheckedView() is non-null here.
                // finish() keeps the back button from returning to this screen.
                Intent intent = new Intent(this, GuideTest2Activity.class);
                intent.putExtra("gender", mGender);
                intent.putExtra("work", mCustomRadioGroup.getCheckedView().getName());
                ActivityUtils.startActivity(this, intent);
                finish();
                break;
            }
            case R.id.skip:
                // The defaults are written before the main activity is started, and finish()
                // removes this screen from the back stack.
                saveDefaultPre();
                ActivityUtils.startMainActivity(this, "", null, true);
                finish();
                break;
            default:
                break;
        }
    }
    
    /**
     * initDataHold fills mAllPreDatas, and getDefaultPre supplies nine type 1 entries. Each holder
     * is then copied into a type 0 entry, and the combined list is saved in one call. On the first
     * call mAllPreDatas holds the 15 holders, and contains(data) compares against PreferenceData
     * objects, so it finds no itemDataHolder and adds all 15. That gives 9 + 15 = 24 saved
     * entries.
     */
    private void saveDefaultPre()
    {
    	initDataHold();
    	
    	ArrayList<PreferenceData> pData = getDefaultPre();
    	ArrayList<PreferenceData> holderDatas = new ArrayList<PreferenceKeeper.PreferenceData>();
    	
        for (itemDataHolder data : mAllPreDatas) {
            if (!holderDatas.contains(data)) {
            	PreferenceData preData = new PreferenceData();
            	preData.id = data.id;
            	preData.name = data.name;
            	preData.type = 0;
            	// Only the two holders with ids "10002" and "10001" get an explicit titleType (2
            	// and 1). Every other entry keeps the value PreferenceData starts with.
            	if (preData.id.equals("10002")) {
					preData.titleType = 2;
				}else if (preData.id.equals("10001")) {
					preData.titleType = 1;
				}
            	holderDatas.add(preData);
            }
        }
        // The nine defaults come first in the saved list, followed by the holder entries in the
        // order they were constructed.
        pData.addAll(holderDatas);
        PreferenceKeeper.getInstance().saveData(pData);
    }
        
    
    @Override
    public void onChanged(Layout_GuidePreItem view, boolean isChecked) {
        updateButtonState();
    }
    
    /**
     * Stays null until the first itemDataHolder constructor creates it. Every later construction
     * appends to it.
     */
    private List<itemDataHolder> mAllPreDatas ;
    
    /**
     * 根据现有状态更新按钮状态，只有职业和性别都选中时才可点击
     */
    private void updateButtonState() {
        // For example, a checked tile with neither tick visible gives false, and a checked tile
        // with one tick visible gives true. Focus and clickability are switched together with the
        // enabled flag.
        boolean enabled = mCustomRadioGroup.getCheckedView() != null
                && ((mSelected_female.getVisibility() == View.VISIBLE || mSelected_male.getVisibility() == View.VISIBLE));
        mButton.setEnabled(enabled);
        mButton.setFocusable(enabled);
        mButton.setClickable(enabled);
    }

    /**
     * Builds a new list of nine type 1 entries in the order shown. The first entry has an empty
     * id.
     */
    private ArrayList<PreferenceData> getDefaultPre()
    {
    	ArrayList<PreferenceData> result = new ArrayList<PreferenceKeeper.PreferenceData>();
    	result.add(getPreferenceData("精彩直播", ""));
    	result.add(getPreferenceData("王牌节目", "recommend_category_34"));
    	result.add(getPreferenceData("综艺八卦", "recommend_category_12"));
    	result.add(getPreferenceData("搞笑吐槽", "recommend_category_1"));
    	result.add(getPreferenceData("脱口秀", "recommend_category_31"));
    	result.add(getPreferenceData("优听剧场", "special_list_397"));
    	result.add(getPreferenceData("创业极客", "recommend_category_28"));
    	result.add(getPreferenceData("亲子", "recommend_category_27"));
    	result.add(getPreferenceData("相声", "recommend_category_26"));
    	return result;
    }
    
    /**
     * Entries built here are type 1, which sets them apart from the type 0 entries made from
     * holders in saveDefaultPre.
     */
    private PreferenceData getPreferenceData(String name, String id)
    {
    	PreferenceData preData = new PreferenceData();
    	preData.id = id;
    	preData.type = 1;
    	preData.name = name;
    	return preData;
    }
    
    /**
     * Creates fifteen holders. The locals are dropped when the method returns, but each
     * constructor has already appended its holder to mAllPreDatas, so creation order becomes the
     * saved order. The last two set no drawableId, so it stays 0.
     */
    private void initDataHold()
    {
        itemDataHolder xwzx = new itemDataHolder();
        xwzx.name = "新闻资讯";
        xwzx.id = "recommend_category_25";
        xwzx.drawableId = R.drawable.image_xwzx;
        itemDataHolder nnnc = new itemDataHolder();
        nnnc.name = "男女内参";
        nnnc.id = "recommend_category_2";
        nnnc.drawableId = R.drawable.image_nnnc;
        itemDataHolder xzys = new itemDataHolder();
        xzys.name = "星座运势";
        xzys.id = "special_list_398";
        xzys.drawableId = R.drawable.image_xzys;
        itemDataHolder yyxx = new itemDataHolder();
        yyxx.name = "英语学习";
        yyxx.id = "album_list_9_英语";
        yyxx.drawableId = R.drawable.image_yyxx;
        itemDataHolder qc = new itemDataHolder();
        qc.name = "汽车";
        qc.id = "special_list_399";
        qc.drawableId = R.drawable.image_qc;
        itemDataHolder yyzyx= new itemDataHolder();
        yyzyx.name = "音乐治愈系";
        yyzyx.id = "recommend_category_6";
        yyzyx.drawableId = R.drawable.image_yyzyx;
        itemDataHolder tscd = new itemDataHolder();
        tscd.name = "提升充电";
        tscd.id = "recommend_category_9";
        tscd.drawableId = R.drawable.image_tscd;
        itemDataHolder whpw = new itemDataHolder();
        whpw.name = "文化品味";
        whpw.id = "recommend_category_8";
        whpw.drawableId = R.drawable.image_whpw;
        
        itemDataHolder jkys = new itemDataHolder();
        jkys.name = "时尚健康";
        jkys.id = "recommend_category_10";
        jkys.drawableId = R.drawable.image_jkys;
        
        itemDataHolder cj= new itemDataHolder();
        cj.name = "财经";
        cj.id = "recommend_category_11";
        cj.drawableId = R.drawable.image_cj;
        
        itemDataHolder js= new itemDataHolder();
        js.name = "军事";
        js.id = "recommend_category_7";
        js.drawableId = R.drawable.image_jsh;
        
        itemDataHolder yzb = new itemDataHolder();
        yzb.name = "优主播";
        yzb.id = "recommend_star_dj";
        yzb.drawableId = R.drawable.image_cyjk;
        
        itemDataHolder j18 = new itemDataHolder();
        j18.name = "18禁";
        j18.id = "recommend_category_32";
        j18.drawableId = R.drawable.image_18j;
        
        itemDataHolder pkdRadio = new itemDataHolder();
        pkdRadio.name = "收藏电台";
        pkdRadio.id = "10001";
        
        itemDataHolder pkdAlbum = new itemDataHolder();
        pkdAlbum.name = "订阅专辑";
        pkdAlbum.id = "10002";
    }
    
    /**
     * An inner class, so its constructor can reach the activity's mAllPreDatas. contains() relies
     * on Object.equals, which compares identity because this class does not override it.
     */
    class itemDataHolder{
    	String id;
    	int drawableId;
    	String name;
    	
    	public itemDataHolder()
    	{
    		if (mAllPreDatas == null) {
    			mAllPreDatas = new ArrayList<GuideTestActivity.itemDataHolder>();
			}
    		if (!mAllPreDatas.contains(this)) {
    			mAllPreDatas.add(this);
			}
    	}
    }
}
