/*
 * Runs the app's launch screen through a shared instance that an activity binds with init and then
 * starts with run. init resets the timings and the state, creates a WelcomeInfoProtocol that
 * reports back on mHandler, and reads the cached ad. openRunLogic turns the current state into a
 * delayed handler message: on first run it opens the intro, after the empty wait it tries to show
 * an ad, and an ad fades in and then waits. Each branch ends by starting the next activity and
 * finishing this one. activityExit and destory drop the activity, the drawable and any pending
 * messages.
 */
package cn.soltetro.openscreen;

import InternetRadio.all.SolteTroMainActivity;
import InternetRadio.all.IntroduceActivity;
import InternetRadio.all.R;
import InternetRadio.all.Welcome;
import InternetRadio.all.bean.WelcomeAd;
import InternetRadio.all.lib.AnyRadioApplication;
import InternetRadio.all.lib.BaseFragmentActivity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.soltetro.protocol.WelcomeInfoProtocol;
import cn.soltetro.utils.ActivityUtils;
import cn.soltetro.utils.ChannelData;
import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.PrefUtils;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 
 * 启动屏管理类
 * 关于启动屏：
1、第一次安装APP，启动时，显示引导页。 
2、非第一次打开APP
  a、缓存的广告图有效，显示广告图 
  b、缓存的广告图无效，显示开机默认图，广告图下载成功后在下次生效。 
 *
 */
public class OpenScreenManager implements View.OnClickListener{
	
	/**
	 * Message codes that openRunLogic posts to mHandler. activityExit removes them so that a
	 * closed activity gets no late transition.
	 */
	private final static int FINISH_FRIST = 198761;//完成第一次加载界面
	private final static int FINISH_EMPTY = 198762;//完成空白界面
	private final static int FINISH_ADER = 198763;//完成广告界面	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the singleton. It
	 * receives both the timing messages and the protocol's result codes 470 and 472.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case FINISH_FRIST:{
				startActivity(IntroduceActivity.class);
				finishSelf();
			}break;
			case FINISH_ADER :{
				startMainActivity(false);
			}break;
			// After the empty wait, an ad drawable is loaded. Without one, the main activity
			// starts. With one, the state becomes ADER and openRunLogic runs again to fade the ad
			// in, so a GIF stays 1000 + 4000 = 5000 ms before FINISH_ADER.
			case FINISH_EMPTY:{
				getAderBitmapLogic();
				if(aderDrawable == null){
					startMainActivity(false);
				}else{
					openScreenState = SHOW_STATE_ADER;
					if	(aderDrawable instanceof GifDrawable)
						ADERPAGE_SHOW_TIME = 4000;
				}
				openRunLogic();
			}break;
			// 启动页数据更新完成
			case 470:
			// Protocol results replace netData with whatever the protocol now holds. The picture
			// is downloaded only if it is not on disk yet, so it can appear at the next
			// FINISH_EMPTY or the next launch.
			case 472:{
				netData = mWelcomeInfoProtocol.getWelcomeAd();
				imageDownLoadLogic();
				if(netData != null){
					
				}
			}break;
			default:
				break;
			}
		};
	};
	
	/**
	 * States read by openRunLogic and flushView. init resets the state to EMPTY, and openRunLogic
	 * overrides it with FIRST whenever the first-run preference is set.
	 */
	public final static int SHOW_STATE_EMPTY = 0;
	public final static int SHOW_STATE_FIRST = 1;
	public final static int SHOW_STATE_ADER = 2;
	
	private int openScreenState = SHOW_STATE_EMPTY;
	
	/**
	 * Durations in milliseconds. They are public and mutable, so init restores these defaults on
	 * every launch.
	 */
	public long FISTPAGE_SHOW_TIME = 3000;
	public long EMPTYPAGE_SHOW_TIME = 3000;
	public long ADERPAGE_SHOW_TIME = 2000;
	public long ADER_ANIMATION_SHOW_TIME = 1000;
	
	private BaseFragmentActivity mActivity;
	private Drawable aderDrawable;
	private AnimationSet adAplaAnSet;
	
	/**
	 * Lazily created singleton; destory clears it, so the next getInstance builds a fresh one.
	 */
	private static OpenScreenManager instance;
	
	/**
	 * localData is read once in init, before any refresh. netData is set by protocol results.
	 * curData is whichever of the two supplied the displayed drawable, and onClick uses it.
	 */
	private WelcomeAd localData;
	private WelcomeAd netData;
	private WelcomeAd curData;
	
	/**
	 * Copied from the first-run preference in openRunLogic. startMainActivity reads it to choose
	 * the intro page over the main activity.
	 */
	private boolean first;

	/**
	 * Must run before run or openRunLogic. A null activity returns early and leaves the previous
	 * launch's fields in place.
	 */
	public void init(BaseFragmentActivity activity){
		if(activity == null)
			return;
		// These reset values that an earlier launch may have changed (the GIF case raises
		// ADERPAGE_SHOW_TIME, an ad leaves its state and drawable), because the instance outlives
		// the activity.
		openScreenState = SHOW_STATE_EMPTY;
		aderDrawable = null;
		FISTPAGE_SHOW_TIME = 3000;
		EMPTYPAGE_SHOW_TIME = 3000;
		ADERPAGE_SHOW_TIME = 2000;
		ADER_ANIMATION_SHOW_TIME = 1000;
		
		curData = null;
		first = false;
		mActivity = activity;
		mWelcomeInfoProtocol = new WelcomeInfoProtocol(null, mHandler,mActivity,true);
		mWelcomeInfoProtocol.setShowWaitDialogState(false);
		mWelcomeInfoProtocol.setDownThreadPriority(true);
		localData = mWelcomeInfoProtocol.getWelcomeAd();
		// Alpha animation from 0 to 1 that fades the ad in. Its duration is fixed here, so later
		// changes to ADER_ANIMATION_SHOW_TIME do not change it.
		adAplaAnSet = new AnimationSet(true); 
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(ADER_ANIMATION_SHOW_TIME);
		adAplaAnSet.addAnimation(alphaAnimation);
		initFirstLogoView();
	}
	
	//初始化第一次显示的渠道logo
	private void initFirstLogoView() {
		if(mActivity == null || mActivity.isFinishing())
			return;
		// The UMENG_CHANNEL meta-data is split at the underscore into two ids. For example,
		// "6010_5105" gives channelid 6010 and subid 5105.
		ImageView welcome_version_image = (ImageView) mActivity.findViewById(R.id.first_pub_image);
		int channelid = 0;
		int subid = 0;
		// Only NameNotFoundException is caught. When it is thrown, both ids stay 0.
		try {
			PackageManager pm = mActivity.getPackageManager();
			ApplicationInfo appi;
			appi = pm.getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
			String umengString = (String) appi.metaData.get("UMENG_CHANNEL");
			String[] s = umengString.split("_");
			channelid = CommUtils.convert2int(s[0]);
			subid = CommUtils.convert2int(s[1]);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// This pair shows its image without comparing against ChannelData. Every other image
		// requires the parsed ids to equal ChannelData's ids.
		if(channelid == 6010 && subid == 5103){//安智
			welcome_version_image.setVisibility(View.VISIBLE);
			CommUtils.setCacheImageResource(mActivity, welcome_version_image, R.drawable.first_pub_anzhi);
		}else{
			ChannelData data = new ChannelData();
			if(channelid == CommUtils.convert2int(data.getChannelId()) && subid == CommUtils.convert2int(data.getChannelSubId())){
				// This branch tests the application's sub version id, not the parsed subid.
				if(channelid == 6011 && AnyRadioApplication.getSubVersionID() == 5101){//安卓
					welcome_version_image.setVisibility(View.VISIBLE);
					CommUtils.setCacheImageResource(mActivity, welcome_version_image, R.drawable.first_pub_anzhuo);
				}else if(subid != 5103 || channelid != 6010){
					if(subid == 5105 && channelid == 6010){//360
						welcome_version_image.setVisibility(View.VISIBLE);
						CommUtils.setCacheImageResource(mActivity, welcome_version_image, R.drawable.first_pub_360);
					}else if(subid == 5134 && channelid == 6011){//百度
						welcome_version_image.setVisibility(View.VISIBLE);
						CommUtils.setCacheImageResource(mActivity, welcome_version_image, R.drawable.first_pub_baidu);
					}else if(subid == 5102 && channelid == 6011){//91
						welcome_version_image.setVisibility(View.VISIBLE);					
						CommUtils.setCacheImageResource(mActivity, welcome_version_image, R.drawable.first_pub_91);
					}else if(subid == 5108 && channelid == 6010){//应用宝
						welcome_version_image.setVisibility(View.VISIBLE);
						CommUtils.setCacheImageResource(mActivity, welcome_version_image, R.drawable.first_pub_yingyongbao);
					}else if(subid == 5121 && channelid == 6010){//联想
						welcome_version_image.setVisibility(View.VISIBLE);
						CommUtils.setCacheImageResource(mActivity, welcome_version_image, R.drawable.first_pub_lenovo);
					}else if(subid == 5113 && channelid == 6010){//华为
						welcome_version_image.setVisibility(View.VISIBLE);
						CommUtils.setCacheImageResource(mActivity, welcome_version_image, R.drawable.image_huawei);
					}else{
						welcome_version_image.setVisibility(View.GONE);
					}
				}
			}else{
				welcome_version_image.setVisibility(View.GONE);
			}
		}
	}

	public static OpenScreenManager getInstance(){
		if(instance == null){
			instance = new OpenScreenManager();
		}
		return instance;
	}
	
	/**
	 * The refresh request is issued and the state logic starts at once. Protocol results that
	 * arrive later only update netData and start a download.
	 */
	public void run(){
		requestData();
		openRunLogic();
	}
	
	public void requestData(){
		if(mWelcomeInfoProtocol != null){
			mWelcomeInfoProtocol.refresh(null);
		}
	}
	
	public void openRunLogic(){
		if(mActivity == null || mActivity.isFinishing())
			return;
		// The preference defaults to true when absent, so a fresh install takes the first-run
		// path. Nothing here writes it back.
		first = PrefUtils.getPrefBoolean(mActivity, Welcome.FIRST_RUN(), true);
		if(first){
			openScreenState = SHOW_STATE_FIRST;
		} 
		switch (openScreenState) {
		case SHOW_STATE_EMPTY:{
			mHandler.sendEmptyMessageDelayed(FINISH_EMPTY, EMPTYPAGE_SHOW_TIME);
		}break;
		case SHOW_STATE_FIRST:{
			mHandler.sendEmptyMessage(FINISH_FRIST);
		}break;
		// With the defaults, the fade (1000) plus the show time (2000) posts FINISH_ADER after
		// 3000 ms.
		case SHOW_STATE_ADER:{
			GifImageView backgroundView = (GifImageView) mActivity.findViewById(R.id.ImageView01);
			backgroundView.startAnimation(adAplaAnSet);
			mHandler.sendEmptyMessageDelayed(FINISH_ADER, ADERPAGE_SHOW_TIME + ADER_ANIMATION_SHOW_TIME);
		}break;
		default:
			break;
		}
		// Sets the views for the state chosen above. The background's click listener is also
		// attached here.
		flushView();
	}
	
	/** 跳转到指定界面 */
	public void startActivity(Class<? extends BaseFragmentActivity> activityClass) {
		if(mActivity == null || mActivity.isFinishing())
			return;
		ActivityUtils.startActivity(mActivity, activityClass);
	}
	
	/** 结束自身Activity */
	public void finishActivity() {
		if(mActivity == null || mActivity.isFinishing())
			return;
		mActivity.finish();
	}
	
	/**
	 * Finishes the launch activity 1000 ms after the next one starts. activityExit's
	 * removeMessages calls do not cancel this posted Runnable, and finishActivity returns if the
	 * activity has already been dropped.
	 */
	private void finishSelf() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finishActivity();
			}
		}, 1000);
	}
	
	private WelcomeInfoProtocol mWelcomeInfoProtocol = null;
	/**
	 * Every call shown passes false. With true, the ad object itself is handed to the main
	 * activity.
	 */
	private void startMainActivity(boolean clicked){
		if(mActivity == null || mActivity.isFinishing())
			return;
		if(first){
			//跳转到介绍页面
			ActivityUtils.startActivity(mActivity,IntroduceActivity.class);			
		}else{
			String msgText = null;
			// The message text comes from the protocol's current ad, which may differ from the ad
			// on screen in curData.
			WelcomeAd welcomeAd = mWelcomeInfoProtocol.getWelcomeAd();
			if(welcomeAd != null){
				msgText = welcomeAd.welcome_message;
			}
			if(clicked){//点击启动页进入
				AnyRadioApplication.isFromWelcome = 0;
				ActivityUtils.startMainActivity(mActivity, msgText, welcomeAd, false);
			}else{
				AnyRadioApplication.isFromWelcome = 0;
				ActivityUtils.startMainActivity(mActivity, msgText);
			}
		}
		finishSelf();	
	}
	
	public void flushView(){
		if(mActivity == null || mActivity.isFinishing())
			return;
		ImageView logo_image = (ImageView) mActivity.findViewById(R.id.welcome_logo_image);
		GifImageView backgroundView = (GifImageView) mActivity.findViewById(R.id.ImageView01);
		backgroundView.setOnClickListener(this);
		ImageView welcome_version_image = (ImageView) mActivity.findViewById(R.id.first_pub_image);
		View fistView = mActivity.findViewById(R.id.welcome_version_layout);
		switch (openScreenState) {
		case SHOW_STATE_EMPTY: {
			logo_image.setVisibility(View.VISIBLE);
			backgroundView.setImageBitmap(null);
			backgroundView.setVisibility(View.GONE);
		}break;
		case SHOW_STATE_FIRST: {
			logo_image.setVisibility(View.GONE);
			backgroundView.setVisibility(View.VISIBLE);
			// When no channel image is shown, its layout collapses to zero height and the
			// background loses its margins, so it fills that space.
			if (welcome_version_image.getVisibility() == View.GONE) {//没有渠道首发图标
				LinearLayout.LayoutParams fistLp = (LinearLayout.LayoutParams) fistView
						.getLayoutParams();
				fistLp.setMargins(0, 0, 0, 0);
				fistLp.height = 0;
				fistView.setLayoutParams(fistLp);
				RelativeLayout.LayoutParams backLp = (RelativeLayout.LayoutParams) backgroundView
						.getLayoutParams();
				backLp.setMargins(0, 0, 0, 0);
				backgroundView.setLayoutParams(backLp);
			}
		}break;
		case SHOW_STATE_ADER:{
			logo_image.setVisibility(View.VISIBLE);
			backgroundView.setVisibility(View.VISIBLE);
			// The drawable is only set when one was loaded. Otherwise the view keeps whatever
			// image it already had.
			if(aderDrawable != null)
				backgroundView.setImageDrawable(aderDrawable);
		}break;
		default:
			break;
		}
	}
	
	/**
	 * 加载广告图，优先使用网络数据已下载的图片，其次使用缓存数据的图片
	 */
	private void getAderBitmapLogic(){
		// The downloaded network picture is tried first. If netData has no local path or its
		// drawable cannot be built, the cached localData picture is used instead.
		if(netData != null){
			String curPath = OpenScreenUtils.getPathFromHasMap(netData.welcome_picture);
			if(!TextUtils.isEmpty(curPath)){
				aderDrawable = OpenScreenUtils.getAderDrawable(mActivity.getApplicationContext(), curPath);
				if(aderDrawable != null){
					curData = netData;
				}
			}
		}
		if(aderDrawable == null && localData != null){//网络数据无效时使用缓存数据
			String curPath = OpenScreenUtils.getPathFromHasMap(localData.welcome_picture);
			if(!TextUtils.isEmpty(curPath)){
				aderDrawable = OpenScreenUtils.getAderDrawable(mActivity.getApplicationContext(), curPath);
				if(aderDrawable != null){
					curData = localData;
				}
			}
		}
	}
	/**
	 * 下载网络的图片数据
	 */
	private void imageDownLoadLogic(){
		if(netData != null){
			String curPath = OpenScreenUtils.getPathFromHasMap(netData.welcome_picture);
			// A download starts only when no local path exists for the picture map. An existing
			// file is never fetched again here.
			if(TextUtils.isEmpty(curPath)){
				OpenScreenUtils.downOpenScreenImageThread(netData.welcome_picture);
			}
		}
	}
	
	/**
	 * Releases the views and the activity but keeps mHandler, so protocol results 470 and 472 can
	 * still arrive afterwards.
	 */
	public void activityExit(){
		if(mActivity != null){
			GifImageView backgroundView = (GifImageView) mActivity.findViewById(R.id.ImageView01);
			backgroundView.setImageBitmap(null);
			backgroundView.setImageDrawable(null);
		}
		
		if(aderDrawable != null){
			aderDrawable = null;
		}
		
		adAplaAnSet = null;
		mActivity = null;
		if(mHandler != null){
			mHandler.removeMessages(FINISH_FRIST);
			mHandler.removeMessages(FINISH_EMPTY);
			mHandler.removeMessages(FINISH_ADER);
		}
	}
	
	/**
	 * Besides activityExit, this clears the singleton and all ad data, removes pending protocol
	 * results and drops the handler.
	 */
	public void destory(){
		instance = null;
		localData = null;
		netData= null;
		curData = null;
		first = false;
		activityExit();
		if(mHandler != null){
			mHandler.removeMessages(470);
			mHandler.removeMessages(472);
		}
		mHandler = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ImageView01:{
				if(mActivity == null || mActivity.isFinishing())
					return;
				// An ad with actions cancels FINISH_ADER so the timed transition does not also
				// start the main activity. The first action is then passed with CLEAR_TOP.
				if(curData != null && aderDrawable != null && curData.actionList != null && curData.actionList.size() > 0){//跳转到主界面并执行广告动作
					mHandler.removeMessages(FINISH_ADER);
					Intent newIntent = new Intent(mActivity, SolteTroMainActivity.class);
					newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					newIntent.putExtra("StartApplication", true);
					newIntent.putExtra("StartAppData", curData.actionList.get(0));
					mActivity.startActivity(newIntent);
					finishSelf();
				}else if(curData != null && !TextUtils.isEmpty(curData.welcome_click)){//跳转到广告界面
					ActivityUtils.startWapBrowser(mActivity, curData.welcome_click);
				}
			}break;
		}
	}
}
