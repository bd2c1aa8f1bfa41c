/*
 * Runs the main playback screen. It builds the transport buttons, a seek bar, title texts and a
 * pager of fragments, and keeps them in step with the shared PlayManager singleton. It drives that
 * singleton (play, pause, seek, previous, next, record, play mode) and listens to it through
 * mHandler messages and the play-info callback. Start-up is staged: onCreate builds views through
 * init and starts a background decode of the backdrop; the first window focus runs delayedLogic,
 * which starts or resumes playback from the intent extras and, about 150 ms later, posts
 * RrfreshUIMSG to set up every view for the current play type. For play type 1, a one-second Timer
 * sends SHOWTIME ticks that move the seek bar along the program schedule; other types redraw the
 * bar from the position and duration PlayManager reports.
 */
package InternetRadio.all;

import InternetRadio.all.bean.CollectionBean;
import InternetRadio.all.bean.RecordItemBean;
import InternetRadio.all.lib.AnyRadioApplication;
import InternetRadio.all.lib.BaseFragment;
import InternetRadio.all.lib.SDCardStateInterface;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.soltetro.protocol.AlbumChaptersListData;
import cn.soltetro.protocol.AlbumDetailsPage;
import cn.soltetro.protocol.AodData;
import cn.soltetro.protocol.ApraisePage;
import cn.soltetro.protocol.BaseListData;
import cn.soltetro.protocol.ChapterDetailsPage;
import cn.soltetro.protocol.ChapterDetailsPageData;
import cn.soltetro.protocol.ChaptersData;
import cn.soltetro.protocol.ChatUserInfoPage;
import cn.soltetro.protocol.CommentData;
import cn.soltetro.protocol.CommentPage;
import cn.soltetro.protocol.DjData;
import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.protocol.GetTaskDetailPage;
import cn.soltetro.protocol.ProgramData;
import cn.soltetro.protocol.RadioData;
import cn.soltetro.protocol.RadioDetailsPageData;
import cn.soltetro.protocol.RadioListData;
import cn.soltetro.protocol.RadioProgramSchedulePage;
import cn.soltetro.protocol.RecordListData;
import cn.soltetro.protocol.SubmitResultData;
import cn.soltetro.protocol.SubmitTaskPage;
import cn.soltetro.protocol.TaskDetailData;
import cn.soltetro.protocol.UpApraiseData;
import cn.soltetro.protocol.UserInfoData;
import cn.soltetro.stereo.StereoBaseActivity;
import cn.soltetro.stereo.StereoControlPop;
import cn.soltetro.stereo.StereoManager;
import cn.soltetro.task.DialogTask;
import cn.soltetro.task.TaskManager;
import cn.soltetro.thirdparty.SharedData;
import cn.soltetro.utils.ActivityUtils;
import cn.soltetro.utils.SolteTroConfig;
import cn.soltetro.utils.AutoLoadManager;
import cn.soltetro.utils.CollectionManager;
import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.DatabaseHelper;
import cn.soltetro.utils.GetConf;
import cn.soltetro.utils.LogUtils;
import cn.soltetro.utils.PlayManager;
import cn.soltetro.utils.PraiseData;
import cn.soltetro.utils.PraiseManager;
import cn.soltetro.utils.PrefUtils;
import cn.soltetro.utils.SettingManager;
import cn.soltetro.utils.UserManager;
import cn.soltetro.widget.Dialog_ClockStop;

import com.baidu.mobstat.StatService;
import com.easemob.chat.EMChatManager;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.weibo.android.api.StatusesAPI;
import com.weibo.android.model.Status;
import com.weibo.android.ui.Values;
import com.weibo.net.WeiboUtils;
import com.weibo.org.json.JSONArray;
import com.weibo.org.json.JSONException;
import com.weibo.org.json.JSONObject;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放页面
 * 
 */
@SuppressLint({"SetJavaScriptEnabled", "HandlerLeak"})
public class NewPlayActivity extends StereoBaseActivity
		implements View.OnClickListener, View.OnTouchListener,
		TimePickerDialog.OnTimeSetListener,
		Dialog_ClockStop.UpStopTimeInterface, PlayManager.IPlayInfoChangeCallback,
		SDCardStateInterface, IWeiboHandler.Response {
	// The four 1000xx codes share the message space of mHandler: the two image codes only raise
	// toasts, RrfreshUIMSG runs the full per-type setup, and RrfreshResumeMSG runs the lighter
	// refresh posted from onResume.
	public static final int DownImageFail = 100002;
	public static final int DownImageSucess = 100001;
	public static final int RrfreshResumeMSG = 100004;
	public static final int RrfreshUIMSG = 100003;
	public static final int downImageFail = 10002;
	public static final int downImageOK = 10001;
	// Extra keys read by checkPlay: PLAY_DATA must hold a BaseListData to start a new list, and
	// PLAY_INDEX picks the entry, defaulting to 0 when absent.
	public static String PLAY_DATA = "PlayData";
	public static String PLAY_INDEX = "PlayIndex";
	// Used as a message code; no case in mHandler matches it.
	private final static int MSG_WHAT_PLAY_IMAGE = 123;
	public static QQAuth mQQAuth;
	private TextView addButtontext;
	private Tencent tencent;
	private IWXAPI api;

	// Play/pause button; updateButtonState swaps its icon and spoken label between play and pause.
	private ImageView iv_third;

	// 记录用户点赞
	private String praise_status_flag = "-1";
	private ImageView iv_first;
	private ImageView iv_second;
	private ImageView iv_four;

	private ImageView iv_five;

	private ImageView iv_weibo_comment;
	// Created lazily by onContextItemSelected on first use and then reused, so the stop-timer
	// dialog keeps its state between openings.
	private Dialog_ClockStop mDialog_ClockStop;
	// Message code sent by the playback Timer once per second; handled in mHandler to advance the
	// clock label and the bar for play type 1.
	protected static final int SHOWTIME = 2001;

	private TextView downloadBtn;
	private TextView btn_share;

	private ViewPager mPager;

	private TextView title;
	private TextView subTitle;
	private TextView signButton;

	private SeekBar sb_progress_indicator;
	private int volume_bar_max = 15;

	// Subtitle for play types 1 and 5. initProgromData, initBackPlayData and getPrePlayBackProgram
	// fill it; upPlayTitle replaces an empty value, or any value when the current id is longer
	// than 6 characters, with "直播中".
	private String radioProgramName = "";
	// Set by urlHandler: what 0 marks the stream address valid, 1 and 2 mark it invalid.
	private boolean isUrlValid = false;
	private int shareType = 1;
	// Set in onCreate and cleared after the first focus gain, so delayedLogic runs once per
	// creation and not on every return to the window.
	private boolean isFistLoad;

	private RelativeLayout play_main_frame;

	// 1 while the user's finger is on the seek bar, 0 otherwise. While it is 1, timer ticks and
	// initSeekbar skip setProgress and setSeekTimeText writes nothing, so the time shown by the
	// drag is not overwritten.
	private int seekbarTouching = 0;
	private StatusesAPI statusApi;

	// Position in Values.ids.currentIDS of the feed being requested; startDownWeiboAndTopic reads
	// it and continueDownTopicAndWeibo advances it.
	private int m_DownDJIndex = 0;
	// Passed as the per-request count to the timeline and topic requests.
	private int DJWeiBoCount = 1;
	// Batch for the feed walk: statuses are sorted and moved into the static weiboTopicItem,
	// skipping ones already there, and then this list is emptied.
	public ArrayList<Status> weiboItem = new ArrayList<Status>();
	public static ArrayList<Status> weiboTopicItem = new ArrayList<Status>();
	// The bar runs from 0 to 100, so its progress is a percentage; a progress of exactly 100 makes
	// the play button seek to the start instead of toggling.
	public final static int PROGRESS_INDICATOR_MAX = 100;
	private Layout_CommunityItem_Enter_1x1 community;
	private SubmitTaskPage submitPage;
	private GetTaskDetailPage taskPage;

	private ChapterDetailsPage mChapterDetailsPage;
	private CommentPage commPage;
	private RelativeLayout rl_progress_indicator_wrapper;
	private ProgramData programData;
	private AlbumDetailsPage albumPage;
	// Returned by the seek bar's touch listener. When true the listener consumes every touch, so
	// the SeekBar never sees the drag; updateState sets it on state 17 and clears it on state 18.
	public static boolean enableSeekbar = false;
	// Fraction from 0 to 1 of the user's last seek, or 0 for none. The next redraw of the bar uses
	// it in place of the reported position: initSeekbar clears it after one use, the SHOWTIME tick
	// keeps it while the live ratio is at or below it, and previous/next and initSeek reset it.
	private double seekToPlace = 0;
	// Backing list of the pager adapter; initFragmentViewPager clears and refills this same
	// object, so the adapter sees the new contents.
	private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
	// List fragment shown over the main frame under the tag "album" for play types 3 and 4; the
	// pager listener tells it whether page 0 is showing.
	private PlayListFragment fragment1 = new PlayListFragment();
	private PlayImageFragment fragment2 = new PlayImageFragment();
	// Schedule fragment added under the tag "live" for play types 1 and 5; it also receives title,
	// subtitle and refresh calls.
	private PlayLiveBackReplayFragment liveFragment1 = new PlayLiveBackReplayFragment();
	// Receives refresh and restart calls, and its animation is started or stopped by
	// setAnimationPlayOrStop as the play state changes.
	private PlayLiveFragment liveFragment2 = new PlayLiveFragment();
	private TextView btn_play_time;
	private ProgressBar loadingCircle;

	/** 微博微博分享的接口实例 */
	private IWeiboShareAPI mWeiboShareAPI = null;
	/** 注意：SsoHandler 仅当 SDK 支持 SSO 时有效 */
	private SsoHandler mSsoHandler;
	private WeiboMultiMessage weiboMessage = null;// 分享的消息体
	/** 微博授权验证 */
	private AuthInfo mAuthInfo;

	private final int Share_Show = 100;
	private final int Share_Hide = 101;
	public final int POPWINDOW_DURATION_Share = 300;
	public final int UPMENUWINDOW_DURATION_Share = 300;

	// Built once by initFragmentViewPager and then reused; later calls only set it on the pager
	// again, which brings the pager back to page 0.
	private MyPagerAdapter adapter = null;
	
	private ChatUserInfoPage chatInfoPage = null;

	private int showVolume = 0;

	// Calls CommUtils.setThreadPriorityNormal on whatever thread runs it.
	Runnable run = new Runnable() {
		@Override
		public void run() {
			CommUtils.setThreadPriorityNormal();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both flags are reset on each creation so the first focus gain restarts the delayed
		// playback logic.
		isFistLoad = true;
		count = 0;
		// Registers both handlers with the base activity before any view work, so messages sent
		// during setup have somewhere to go.
		addHandler(urlHandler);
		addHandler(mHandler);
      
		setContentView(R.layout.new_play1);
		// The location helper reports through mHandler; none of the cases in mHandler shown here
		// reads its result.
		Location location = new Location(getApplicationContext(), mHandler);
		location.startLocation();
		// Menu ids consulted by the base activity when it builds its popup menu; RrfreshUIMSG may
		// append more ids later, depending on the play type.
		mCurActivityResId = R.id.menu_defualt_radio;
		PlayManager.getInstance().addPlayInfoChangeCallback(this);
		mCurActivityShowMenu.add(R.id.menu_err);
		mCurActivityShowMenu.add(R.id.menu_like);
		mCurActivityShowMenu.add(R.id.menu_set);
		mCurActivityShowMenu.add(R.id.menu_exit);
		mCurActivityShowMenu.add(R.id.menu_defualt_radio);

		play_main_frame = (RelativeLayout) this
				.findViewById(R.id.play_main_frame);

		// 音量键调节媒体音量
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Attaching makes update(boolean) run on SD card changes; onDestroy detaches on the path
		// where needClear is false.
		SDCardBroadcastReceiver.getInstance().attach(this);

		// init finds and wires every view; asynLoadBgImg only touches play_main_frame, found just
		// above, from a posted runnable.
		init();
	      asynLoadBgImg();
		// Kept for onWindowFocusChanged, which hands it to delayedLogic once the window first has
		// focus.
		myIntent = getIntent();
		
		//init控制盒
		stereoControlPop = new StereoControlPop(this);
		// The control pop-up exists for every instance, but its popup window is created only when
		// the configuration reports a sound box.
		if (GetConf.getInstance().gethavesond_box()) {
			stereoControlPop.creatPop();
		}
	}
    // Backdrop bitmap, shared between the decode thread and the main thread; onDestroy recycles it
    // if it is not already recycled.
    private Bitmap bg;
    // Decodes the backdrop off the main thread and does nothing if a bitmap is already held. An
    // OutOfMemoryError leaves bg null, and the posted runnable then paints the default color
    // instead; the view itself is only touched on the main thread through mHandler.
    public void asynLoadBgImg(){
        if(bg==null){
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
				    if (bg == null) {
					bg = getBg();
				    }
				} catch (java.lang.OutOfMemoryError e) {

				}
				// The field is copied once, because onDestroy may set mHandler to null at any
				// moment while this thread runs.
				Handler handler = mHandler;
				if (handler == null) {
				    // The screen was destroyed while decoding: nothing shows the bitmap.
				    if (bg != null) {
				        bg.recycle();
				    }
				    return;
				}
				handler.post(new Runnable(){
				    @Override
				    public void run() {
				        if (bg != null) {
				            play_main_frame.setBackgroundDrawable(new BitmapDrawable(bg));
				        } else {
				            play_main_frame.setBackgroundColor(getResources()
				                    .getColor(R.color.play_bg_default));
				        }
				    }});
				
			}
		}).start();
        }
    }

	private Intent myIntent;

	// Waits 200 ms and then prepares the refresh and starts playback. Because preparePlayData
	// itself delays RrfreshUIMSG by delayrefresh, the full UI setup runs about 350 ms after this
	// call, after checkPlay has already asked PlayManager to play.
	public void delayedLogic(final Intent intent) {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				preparePlayData(intent);
				checkPlay(intent);
			}
		}, 200);
	}

	/**
	 * 检查并播放，优先新参数，其次上下文
	 * 
	 * @param intent
	 */
	private void checkPlay(Intent intent) {
		// Registers mHandler with PlayManager before any play call, so state messages from that
		// call reach this screen. With no extras, nothing else happens.
		PlayManager pm = PlayManager.getInstance();
		pm.addHandler(mHandler, true);
		if (intent.getBooleanExtra("showBoxGuide", false)) {
			showBoxGuide();
		}
		Bundle b = intent.getExtras();
		if (b != null) {
			Serializable playdata = b.getSerializable(PLAY_DATA);
			pm.addHandler(mHandler, true);
			// A list payload starts that list at the given index and returns. Any other type only
			// raises a toast and falls through to the resume-or-replay step below.
			if (playdata != null) {
				if (playdata instanceof BaseListData) {
					BaseListData data = (BaseListData) playdata;
					int index = b.getInt(PLAY_INDEX);
					pm.play(data, index, getApplicationContext());
					return;
				} else {
					CommUtils.showToast(getApplicationContext(), "不支持播放："
							+ playdata.getClass().getSimpleName());
				}
			}
			// Extras without a usable payload resume a paused player, or call play with a null
			// list and index -1 to restart whatever PlayManager already holds.
			if (pm.isPause()) {
				pm.resume();
			} else {
				pm.play(null, -1, getApplicationContext());
			}
		}
	}

	private void showBoxGuide() {
		findViewById(R.id.guide_box).setVisibility(View.VISIBLE);
	}

	private void initRecordData() {

	}

	// A new intent rebuilds and rewires all views before the same delayed play logic runs on it;
	// afterwards, a Weibo share result carried by the intent is handed to onResponse.
	@Override
	protected void onNewIntent(Intent intent) {
		init();
		delayedLogic(intent);
		super.onNewIntent(intent);
        if (mWeiboShareAPI != null) {
            mWeiboShareAPI.handleWeiboResponse(intent, this);
        }
	}

	// Finds and wires every view of the screen. It runs from onCreate and again from onNewIntent,
	// so listeners and content descriptions are set again each time.
	private void init() {
	    // Creates the WeChat API object and registers the app id with it, so later share calls can
	    // reach WeChat.
	    api = WXAPIFactory.createWXAPI(this, Values.WECHAT_CONSUMER_APPID, true);
    	// 将该app注册到微信
    	api.registerApp(Values.WECHAT_CONSUMER_APPID);
    	
		PlayManager pManager = PlayManager.getInstance();

		mPager = (ViewPager) findViewById(R.id.mPager);
		CommUtils.changeViewTabPagerSpeedScroll(mPager);
		// Only page 0 counts as showing fragment1; every other page tells it that it is hidden.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (position == 0 && fragment1 != null) {
					fragment1.setShow(true);
				} else if (position != 0 && fragment1 != null) {
					fragment1.setShow(false);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int position) {

			}
		});
		dialog_shared = new Dialog_shared(NewPlayActivity.this);

		community = (Layout_CommunityItem_Enter_1x1) findViewById(R.id.community);

		// Hidden until mHandler gets a posts list (case 1500) that has entries.
		community.setVisibility(View.GONE);

		btn_play_time = (TextView) findViewById(R.id.btn_play_time);
		setTopDrawable(btn_play_time, R.drawable.btn_play_time);
		btn_play_time.setContentDescription("定时睡眠");
		
		changePraiseBtn();
		addButtontext = (TextView) findViewById(R.id.addButtontext);
		addButtontext.setContentDescription("点击后，收藏正在播放的的节目或者电台");
		btn_share = (TextView) findViewById(R.id.btn_share);
		btn_share.setContentDescription("后弹出分享菜单,并在屏幕下方选择您要分享的平台");
		setTopDrawable(btn_share, R.drawable.new_play_share);
		downloadBtn = (TextView) findViewById(R.id.downloadBtn);
		setTopDrawable(downloadBtn, R.drawable.download_btn);
		downloadBtn.setContentDescription("点击后选择要下载回播或者专辑");
		sterocontrlBtn = (TextView) findViewById(R.id.sterocontrlBtn);
		setTopDrawable(sterocontrlBtn, R.drawable.stereo_concrl);
		stopTimeText = (TextView) findViewById(R.id.stopTimeText);
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		signButton = (TextView) findViewById(R.id.signButton);
		signButton.setContentDescription("签到");
		// A button whose text is already "已签到" only raises a toast. Otherwise a logged-in user
		// submits task "1001"; the reply arrives as message 6825, which shows the points and sets
		// the text. A user who is not logged in gets no feedback.
		signButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (signButton.getText().equals("已签到")) {
					Toast.makeText(NewPlayActivity.this, "您今天已经签到了", Toast.LENGTH_SHORT).show();
				} else {
					if (UserManager.getInstance().isLogin()) {
						submitPage = new SubmitTaskPage(null, null, mHandler, null);
						submitPage.setShowWaitDialogState(false);
						submitPage.refresh("1001");
					}
				}

			}
		});
		iv_weibo_comment = (ImageView) this.findViewById(R.id.iv_weibo_comment);
		pManager.getCurPlayData();
		title = (TextView) findViewById(R.id.albumName);
		subTitle = (TextView) findViewById(R.id.programName);
		title.setTextColor(Color.WHITE);
		subTitle.setTextColor(Color.WHITE);
		rl_progress_indicator_wrapper = (RelativeLayout) findViewById(R.id.ll_progress_indicator_wrapper);
		tv_play_length = (TextView) findViewById(R.id.tv_play_length);
		current_time = (TextView) findViewById(R.id.current_time);
		sb_progress_indicator = (SeekBar) this.findViewById(R.id.sb_progress_indicator);
		// Max 100, so progress values are percentages throughout.
		sb_progress_indicator.setMax(PROGRESS_INDICATOR_MAX);
		sb_progress_indicator.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int sMax = sb_progress_indicator.getMax();
				int dest = seekBar.getProgress();
				double persent = dest * 1.0 / sMax;// 获得进度百分比
				LogUtils.x("MediaPlay persent: " + persent);
				seekbarTouching = 0;
				// Play type 1 maps the fraction onto today's program window. Example: a 3600 s
				// program starting at 10:00 (36000 s) dragged to 0.4 gives seekPos 1440, or 10:24.
				// If the clock reads 10:20, that point is still in the future, so nothing is
				// played and the next tick redraws the bar.
				if (PlayManager.getInstance().getPlayType() == 1){
	                double seekPos = program_durTime * persent;
	                //判断是否超过了当前的进度时间
	                LogUtils.d("拖动的时间 seekPos"+ seekPos);

	                Calendar c = Calendar.getInstance();
	                int hour = c.get(Calendar.HOUR_OF_DAY);
	                int minute = c.get(Calendar.MINUTE);
	                int sec = c.get(Calendar.SECOND);
	                int curSencond = hour * 3600 + minute * 60 +sec;
	                
	                if(program_startTime + seekPos >= curSencond){
	                //拖到了时间之后
	                    LogUtils.d("向后拖动过时间");
	                
	                }else{
	                	// The tick timer is stopped while the program list is replayed; in this
	                	// code only startTimerForPlayback starts a new one.
	                	if (timer_playback != null) {
							timer_playback.cancel();
							timer_playback = null;
						}
	                	
	    				seekToPlace = persent;
	                	 current_PlaybackTime = (int) seekPos;
	                     RadioProgramSchedulePage page = PlayManager.getInstance().getRadioDetails(0);
	                     if (page.mData.size() > 0) {
	 						RadioDetailsPageData listData = page.mData.get(0);
	 						if (listData.mList.size() > 0) {
	 							int curIndex = CommUtils.getCurrentProgramIndex(page.getProgramList());
	                 
	                            // The seek value is relative to the part already aired. With the
	                            // clock at 10:30 (37800 s) the aired part is 1800 s, so 1440 /
	                            // 1800 = 0.8 is passed with the current program's index.
	                            double seek =seekPos  /  (curSencond - program_startTime);
	                            
	                            PlayManager.getInstance().play(listData, curIndex, NewPlayActivity.this,seek);
	                             
	 						}
	                     }
	                }
				} else if (PlayManager.getInstance().getPlayType() == 5) {

					// A cast or parse failure in this branch is caught below and only printed, so
					// the drag then has no effect.
					ProgramData programData = (ProgramData) PlayManager.getInstance().getCurPlayData();
					try {

						LogUtils.d("hls programData.start_time" + programData.start_time + " programData.end_time "
								+ programData.end_time + " programData.backDate " + programData.backDate);
						// For a program airing now on the current day (backDate "0"), a drag past
						// the present switches to the live stream. It wraps the schedule's radio
						// in a one-item RadioListData and plays index 0. An earlier point seeks
						// within the aired part, as for type 1.
						if (CommUtils.isCurrentTimeBetween(programData.start_time, programData.end_time)
								&& "0".equals(programData.backDate)) {
							// 如果是今天生成的，并且是当前时间之内的，则判断当前的时间
							double seekPos = program_durTime * persent;
							Calendar c = Calendar.getInstance();
							int hour = c.get(Calendar.HOUR_OF_DAY);
							int minute = c.get(Calendar.MINUTE);
							int sec = c.get(Calendar.SECOND);
							int curSencond = hour * 3600 + minute * 60 + sec;
							LogUtils.d("hls 拖动的时间 program_startTime "
									+ program_startTime + " curSencond " + curSencond);
							if (program_startTime + seekPos >= curSencond) {
								// 拖到了时间之后，切换到直播
								RadioDetailsPageData programListData = (RadioDetailsPageData) PlayManager
										.getInstance().getPlayListData();

								RadioListData radioListData = new RadioListData();
								radioListData.mList.add(programListData.radio);

								LogUtils.d("hls 切换到直播 url "
										+ radioListData.getCurPlayData().url);
								PlayManager.getInstance().play(radioListData, 0, NewPlayActivity.this);
							} else {
								seekToPlace = persent;

								double seek = seekPos / (curSencond - program_startTime);
								LogUtils.d("hls 回播的比例 seek" + seek);
								PlayManager pm = PlayManager.getInstance();
								if (!pm.isPause()) {
									setLoadingCircleVisibility(View.VISIBLE);
								}
								PlayManager.getInstance().seek(seek);
							}

						} else {
							// 否则按照节目长度的比例拖动
							seekToPlace = persent;
							PlayManager pm = PlayManager.getInstance();
							if (!pm.isPause()) {
								setLoadingCircleVisibility(View.VISIBLE);
							}
							PlayManager.getInstance().seek(persent);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Every other play type passes the bar fraction straight to PlayManager.seek.
					seekToPlace = persent;
					LogUtils.x("hls 当前的时间3 seekToPlace" + seekToPlace);
					PlayManager pm = PlayManager.getInstance();
					if (!pm.isPause()) {
						setLoadingCircleVisibility(View.VISIBLE);
					}
					PlayManager.getInstance().seek(persent);
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				seekbarTouching = 1;
			}

			// Moves only the current-time label while the bar changes, using setSeekTimeText1,
			// which ignores the dragging flag. Types 1 and 5 show wall-clock time: 0.5 of a 3600 s
			// program starting at 36000 gives 37800, or 10:30:00. Types 2 and 3 show the fraction
			// of the last reported duration.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				int sMax = sb_progress_indicator.getMax();
				int dest = seekBar.getProgress();
				double persent = dest * 1.0 / sMax;// 获得进度百分比
				int playType = PlayManager.getInstance().getPlayType();
				if(playType == 5 || playType == 1){
                    double seekPos = program_durTime * persent;
                    setSeekTimeText1(current_time, (int) seekPos + program_startTime);
				}else if(playType == 3 || playType == 2){
					int total_length = PlayManager.getInstance().getLastPlayDuration();
					setSeekTimeText1(current_time, (int)(total_length * persent));
				}
			}
		});
		// Returning true consumes the touch, so the bar cannot be dragged while enableSeekbar is
		// true.
		sb_progress_indicator.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return enableSeekbar;
			}
		});

		// Buffer position becomes the secondary progress; message 1010 refreshes it later.
		sb_progress_indicator.setSecondaryProgress((int) PlayManager.getInstance().getBufferPos());
		iv_first = (ImageView) this.findViewById(R.id.iv_fist);
		CommUtils.setCacheImageResource(this, iv_first, R.drawable.program_menu_uplistview);
		iv_first.setContentDescription("展开播放节目列表");
		SetSaveBtnState();
		PlayManager pm = PlayManager.getInstance();

		iv_second = (ImageView) this.findViewById(R.id.iv_second);
		CommUtils.setCacheImageResource(this, iv_second, R.drawable.prior_play);
		iv_second.setContentDescription("播放上一个节目");
		iv_third = (ImageView) this.findViewById(R.id.iv_third);
		iv_four = (ImageView) this.findViewById(R.id.iv_four);
		CommUtils.setCacheImageResource(this, iv_four, R.drawable.next_play);
		iv_four.setContentDescription("播放下一个节");
		iv_five = (ImageView) this.findViewById(R.id.iv_five);
		iv_five.setContentDescription("播放模式");
		// The fifth button's icon depends on the play type: record for type 1, play mode for type
		// 2, a disabled icon for type 5. Type 1 also keeps two pages alive off screen.
		if (pm.getPlayType() == 1) {
			mPager.setOffscreenPageLimit(2);
			CommUtils.setCacheImageResource(this, iv_five, R.drawable.new_play_record);
		} else if (pm.getPlayType() == 2) {
			showPlayModeState();
		} else if (pm.getPlayType() == 5) {
			CommUtils.setCacheImageResource(this, iv_five, R.drawable.play_button_false_click);
		}
		loadingCircle = (ProgressBar) this.findViewById(R.id.roundbar_isloading);
		// Listeners are attached only after every view above is found, and initSeekbar runs last
		// because it writes into the bar and both time labels.
		InterceptPageView();
		setClickListener();
		setOnTouchListener();

		initSeekbar();
	}

	private void changePraiseBtn() {
		
	}

	// Shares to QZone; only a completed share credits the share task, and cancel or error is
	// ignored.
	private void doShareToQzone(Bundle params) {
		// QZone分享
		tencent.shareToQzone(this, params, new IUiListener() {

			@Override
			public void onCancel() {
			}

			@Override
			public void onError(UiError e) {
			}

			@Override
			public void onComplete(Object response) {
				TaskManager.doShareTask(NewPlayActivity.this);
			}
		});

	}

	class AuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
		}

		@Override
		public void onWeiboException(WeiboException e) {
		}

		@Override
		public void onCancel() {
		}
	}

	// A clickable wrapper consumes touches on the progress area, so they do not reach views
	// beneath it.
	private void InterceptPageView() {
		rl_progress_indicator_wrapper.setClickable(true);
	}

	// All five transport buttons also go through onTouch, which returns false so their click
	// listeners still fire.
	private void setOnTouchListener() {
		iv_first.setOnTouchListener(this);
		iv_second.setOnTouchListener(this);
		iv_third.setOnTouchListener(this);
		iv_four.setOnTouchListener(this);
		iv_five.setOnTouchListener(this);
	}

	// True shows the normal next icon, false shows the disabled one; setImageViewResource catches
	// and prints resource errors.
	public void setIvFourState(boolean flag) {
		if (flag) {
			setImageViewResource(iv_four, R.drawable.action_btn_player_next_normal);
		} else {
			setImageViewResource(iv_four, R.drawable.next_playbtn_false);
		}
	}

	public void setProgressBarState(int i) {
		if (sb_progress_indicator != null)
			sb_progress_indicator.setProgress(i);
	}

	
	// Maps a play state code to the spinner, the fragment animation and the seek bar. Before the
	// switch it always refreshes the title, the button icons and fragment1's list. Codes -8 and -3
	// stop a player that is not yet stopped; -9 zeroes the bar and both labels; 4 and 6 hide the
	// spinner and start the animation; 17 and 18 set and clear enableSeekbar; codes not listed
	// change nothing.
	private void updateState(int playState) {
		LogUtils.d("sync playactivity updateState " + playState);
		updateTitle();
		updateButtonState();
		if(fragment1 != null)
		  fragment1.refreshAdapter();
		LogUtils.DebugLog("PlayActivity updateState playState: " + playState);
		PlayManager pm = PlayManager.getInstance();
		switch (playState) {
		case -10:
			setLoadingCircleVisibility(View.VISIBLE);
			setAnimationPlayOrStop(false);
			break;
		case -9:
			sb_progress_indicator.setProgress(0);
			seekToPlace = 0;
			setSeekTimeText(current_time, 0);
			setSeekTimeText(tv_play_length, 0);
			break;
		case -8:
			if (!pm.isStop()) {
				pm.stop();
			}
			break;
		case -7:
			setLoadingCircleVisibility(View.VISIBLE);
			setAnimationPlayOrStop(false);
			break;
		case -6:
			setLoadingCircleVisibility(View.VISIBLE);
			setAnimationPlayOrStop(false);
			break;
		case -5:
			setLoadingCircleVisibility(View.VISIBLE);
			setAnimationPlayOrStop(false);
			break;
		case -3:
			if (!pm.isStop()) {
				pm.stop();
			}
			break;
		case -2:
			setLoadingCircleVisibility(View.VISIBLE);
			setAnimationPlayOrStop(false);
			break;
		case -1:
			setLoadingCircleVisibility(View.VISIBLE);
			setAnimationPlayOrStop(false);
			break;
		case 0:
			setAnimationPlayOrStop(false);
			break;
		case 1:
			setLoadingCircleVisibility(View.VISIBLE);
			setAnimationPlayOrStop(false);
			break;
		case 2:
			setAnimationPlayOrStop(false);
			setLoadingCircleVisibility(View.VISIBLE);
			break;
		case 3:
			setLoadingCircleVisibility(View.VISIBLE);
			setAnimationPlayOrStop(false);
			break;
		case 4:
			LogUtils.d("sync newplayactiivty MSG_ARG2_PLAY_STATE_PLAYING");
			// 开始播放了
			setLoadingCircleVisibility(View.GONE);
			setAnimationPlayOrStop(true);
			break;
		case 5:
			setLoadingCircleVisibility(View.GONE);
			setAnimationPlayOrStop(false);
			break;
		// Besides hiding the spinner, this state restarts the bar and the clock label from zero.
		case 6:
		    setLoadingCircleVisibility(View.GONE);
			setAnimationPlayOrStop(true);
			sb_progress_indicator.setProgress(0);
	        current_time.setText("00:00:00");
			break;
		case 8:
			setLoadingCircleVisibility(View.GONE);
			setAnimationPlayOrStop(false);
			break;
		case 11:
			// 提示网络不太稳定
            CommUtils.showToast(this,"网络不稳定");
			break;
		case 14:
			setLoadingCircleVisibility(View.VISIBLE);
			setAnimationPlayOrStop(false);
			break;
		case 15:
			setLoadingCircleVisibility(View.GONE);
			break;
		case 16:
			setLoadingCircleVisibility(View.VISIBLE);
			setAnimationPlayOrStop(false);
			break;
        case 17:
            enableSeekbar = true;
            LogUtils.DebugLog("MediaPlay seek set disable enableSeekbar " + enableSeekbar);
            break;
        case 18:
            enableSeekbar = false;
            LogUtils.DebugLog("MediaPlay seek set disable enableSeekbar " + enableSeekbar);
            break;
        default:
            break;
		}
	}

	private void updateTitle() {
	}

	// Type 1 shows record or stop-record on the fifth button, depending on the recording state;
	// type 5 shows the disabled icon. The play button shows "play" when the player is stopped, or
	// paused with getRealPlay false, and "pause" in every other case.
	private void updateButtonState() {
		PlayManager pm = PlayManager.getInstance();
		if (pm.getPlayType() == 1) {
			if (pm.Recording()) {
				CommUtils.setCacheImageResource(this, iv_five, R.drawable.play_record_mode);
				iv_five.setContentDescription("结束录音");
			} else {
				CommUtils.setCacheImageResource(this, iv_five, R.drawable.new_play_record);
				iv_five.setContentDescription("开始录音");
			}
		}else if (pm.getPlayType() == 5) {
		    //直播回听状态，不能录音
		    CommUtils.setCacheImageResource(this, iv_five, R.drawable.play_button_false_click);
		    iv_five.setContentDescription("按钮不可用");
	    }
		LogUtils.d("sync NewPlayActivity updateButtonState playstate " +pm.getPlayState()+ "-- pm.isstop " + (pm.isStop() || pm.isPause()) + "-- getRealPLay"+pm.getRealPlay());
		if (pm.isStop() || (pm.isPause() && !pm.getRealPlay())) {
			CommUtils.setCacheImageResource(this, iv_third, R.drawable.play_play);
			iv_third.setContentDescription("播放");
		} else {
			CommUtils.setCacheImageResource(this, iv_third, R.drawable.play_pause);
			iv_third.setContentDescription("暂停");
		}
	}

	// Schedules the full refresh (RrfreshUIMSG) delayrefresh milliseconds, 150 by default, from
	// now on the main thread.
	private void preparePlayData(Intent intent) {
		Message msg = new Message();
		msg.what = RrfreshUIMSG;
		mHandler.sendMessageDelayed(msg, delayrefresh);
	}

	// Finds the newest known status of the feed at m_DownDJIndex by scanning weiboTopicItem from
	// its end for the first status whose user uid equals that feed's ID. It returns that status id
	// as the max id for the next request, or "0" when there is none or Values.ids is null.
	private String getDJMaxID() {
		String dJId = "";
		if (Values.ids != null) {
			dJId = Values.ids.currentIDS.get(m_DownDJIndex).ID;
			for (int loop = weiboTopicItem.size() - 1; loop >= 0; loop--) {
				if (weiboTopicItem.get(loop).getUser().getUid().equals(dJId)) {
					return weiboTopicItem.get(loop).getId();
				}
			}
		}
		return "0";
	}

	// Issues one request for the feed at m_DownDJIndex. The request kind is chosen by a substring
	// of the entry's Name: the three user-style names ask for a timeline and "sina_topic" asks for
	// topic data, with replies sent to mHandler. An index past the end, or a Name matching none of
	// them, moves straight on through continueDownTopicAndWeibo.
	private void startDownWeiboAndTopic() {
		if (Values.ids != null) {
			if (m_DownDJIndex >= Values.ids.currentIDS.size()) {
				continueDownTopicAndWeibo();
			} else {
				if (Values.ids.currentIDS.get(m_DownDJIndex).Name.indexOf("sina_dj") >= 0)// 新浪个人
				{
					statusApi.userTimeline_withoutaccesstoken(Values.SINA_CONSUMER_KEY, Values.ids.currentIDS
							.get(m_DownDJIndex).ID, "0", getDJMaxID(), DJWeiBoCount, 1, 0, 0, 0, mHandler);
				} else if (Values.ids.currentIDS.get(m_DownDJIndex).Name.indexOf("sina_program") >= 0) {
					statusApi.userTimeline_withoutaccesstoken(Values.SINA_CONSUMER_KEY, Values.ids.currentIDS
							.get(m_DownDJIndex).ID, "0", getDJMaxID(), DJWeiBoCount, 1, 0, 0, 0, mHandler);
				} else if (Values.ids.currentIDS.get(m_DownDJIndex).Name.indexOf("sina_radio") >= 0) {
					statusApi.userTimeline_withoutaccesstoken(Values.SINA_CONSUMER_KEY, Values.ids.currentIDS
							.get(m_DownDJIndex).ID, "0", getDJMaxID(), DJWeiBoCount, 1, 0, 0, 0, mHandler);
				} else if (Values.ids.currentIDS.get(m_DownDJIndex).Name.indexOf("sina_topic") >= 0) {
					statusApi.getTopicsData_withoutaccesstoken(Values.SINA_CONSUMER_KEY, Values.ids.currentIDS
							.get(m_DownDJIndex).ID, DJWeiBoCount, DJWeiBoCount, mHandler);
				} else {
					continueDownTopicAndWeibo();
				}
			}
		}
	}

	// Once the index reaches the last entry (with 3 feeds, index 2), the batch is sorted, entries
	// not already present are appended to the static topic list, the batch is emptied, and a
	// pending hideCommoutLayout message is cancelled if the topic list has entries. Before that,
	// it steps to the next feed and requests it, so the walk goes through the feeds in order.
	private void continueDownTopicAndWeibo() {
		if (m_DownDJIndex >= (Values.ids.currentIDS.size() - 1)) {
		    int i = 0;
			CommUtils.WeiboSort(weiboItem);
			for (i = 0; i < weiboItem.size(); i++) {
				if (WeiboUtils.isExist(weiboTopicItem, weiboItem.get(i)) == true) {
					continue;
				}
				weiboTopicItem.add(weiboItem.get(i));
			}
			weiboItem.clear();
			if (weiboTopicItem.size() > 0) {
				mHandler.removeMessages(hideCommoutLayout);
			}
			return;
		}
		m_DownDJIndex++;
		startDownWeiboAndTopic();
	}

	// Shows or hides the comment icon, the progress row and the collect button for the play type.
	// Type 3 hides collecting for local files; if reading the AOD data throws, the buttons keep
	// their earlier state and only the progress row is shown. Unknown types change nothing.
	private void checkTypeToVisibleOrGone() {
		int play_type = PlayManager.getInstance().getPlayType();

		switch (play_type) {
		case 1:
			iv_weibo_comment.setVisibility(View.VISIBLE);
			rl_progress_indicator_wrapper.setVisibility(View.VISIBLE);
			addButtontext.setVisibility(View.VISIBLE);
			SetSaveBtnState();
			break;
		case 2:
			rl_progress_indicator_wrapper.setVisibility(View.VISIBLE);
			iv_weibo_comment.setVisibility(View.VISIBLE);
			addButtontext.setVisibility(View.VISIBLE);
			break;
		case 3:
			try {
				PlayManager pm = PlayManager.getInstance();
				AodData d = (AodData) pm.getCurPlayData();
				if (!d.isLocalFile()) {
					iv_weibo_comment.setVisibility(View.VISIBLE);
					addButtontext.setVisibility(View.VISIBLE);
				} else {
					addButtontext.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}
			rl_progress_indicator_wrapper.setVisibility(View.VISIBLE);
			break;
		case 4:
			rl_progress_indicator_wrapper.setVisibility(View.VISIBLE);
			iv_weibo_comment.setVisibility(View.INVISIBLE);
			addButtontext.setVisibility(View.GONE);
			break;
		case 5:
			iv_weibo_comment.setVisibility(View.VISIBLE);
			rl_progress_indicator_wrapper.setVisibility(View.VISIBLE);
			addButtontext.setVisibility(View.VISIBLE);
			SetSaveBtnState();
			break;
		default:
			break;
		}

	}

	// These views all route to onClick, which tells them apart by view id.
	private void setClickListener() {
		iv_first.setOnClickListener(this);
		iv_second.setOnClickListener(this);
		iv_third.setOnClickListener(this);
		iv_four.setOnClickListener(this);
		iv_five.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		addButtontext.setOnClickListener(this);

		btn_play_time.setOnClickListener(this);
		downloadBtn.setOnClickListener(this);
		sterocontrlBtn.setOnClickListener(this);
		SetBtn();
	}

	private ImageButton backBtn;

	// Back finishes this screen through ActivityUtils; the comment icon opens the menu only for
	// play types 1, 2 and 5.
	private void SetBtn() {
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ActivityUtils.finishUpToBottomActivity(NewPlayActivity.this);
			}
		});
		iv_weibo_comment.setOnTouchListener(this);
		iv_weibo_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PlayManager pm = PlayManager.getInstance();
				if (pm.getPlayType() == 2) {
					showOrHideMenu(iv_weibo_comment);
				}

				if (pm.getPlayType() == 1 ||
						pm.getPlayType() == 5) {
					showOrHideMenu(iv_weibo_comment);
				}
			}
		});

	}

	// Play modes 0 to 3 each get their own icon and spoken description; any other value leaves the
	// icon as it is.
	private void showPlayModeState() {
		switch (PlayManager.getInstance().getPlayMode()) {
		case 0:
			CommUtils.setCacheImageResource(this, iv_five, R.drawable.order_play);
			iv_five.setContentDescription("更改播放顺序 当前为顺序播放");
			break;
		case 1:
			CommUtils.setCacheImageResource(this, iv_five, R.drawable.loop_play);
			iv_five.setContentDescription("更改播放顺序 当前为单曲循环播放");
			break;
        case 2:
            CommUtils.setCacheImageResource(this, iv_five, R.drawable.loop_play2);
            iv_five.setContentDescription("更改播放顺序 当前为循环播放");
            break;
		case 3:
			CommUtils.setCacheImageResource(this, iv_five, R.drawable.random_play);
			iv_five.setContentDescription("更改播放顺序 当前为随机播放播放");
			break;
		default:
			break;
		}
	}

	// Asks CollectionManager, through the shared database helper, whether the current item is
	// collected, and sets the collect button to match. Type 1 checks the channel id of the current
	// RadioData, type 2 the album id, type 5 the schedule's radio. The type 5 branch sets only the
	// icon and description, not the text, so the button keeps whatever text it had.
	private void SetSaveBtnState() {
		PlayManager pm = PlayManager.getInstance();
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());
		CollectionManager cManager = CollectionManager.getInstance();
		if (pm.getPlayType() == 1) {
			RadioData dataObject = getPlayRadioData();

			if (dataObject != null) {
				CollectionBean cb = CollectionBean.convertRadio2CollectionBean(dataObject);
				if (cManager.isHaveCollection(dbHelper, cb.ChannelID) == CollectionManager.CollType.COLL_HAVE) {
					setTopDrawable(addButtontext, R.drawable.havesavechannel);
					addButtontext.setText("已收藏");
					addButtontext.setContentDescription("取消收藏电台");
				} else {
					addButtontext.setText("收藏");
					addButtontext.setContentDescription("收藏电台");
					setTopDrawable(addButtontext, R.drawable.savechannel);
				}
			}

		} else   if (pm.getPlayType() == 2) {

			BaseListData d = pm.getPlayListData();
			if (d != null && d instanceof AlbumChaptersListData) {
				AlbumChaptersListData ad = (AlbumChaptersListData) d;
				if (cManager.isHaveCollection(dbHelper, ad.album.id) == CollectionManager.CollType.COLL_HAVE) {
					addButtontext.setContentDescription("取消订阅专辑");
					addButtontext.setText("已订阅");
					setTopDrawable(addButtontext, R.drawable.havesavechannel_album);
				} else {
					addButtontext.setContentDescription("订阅专辑");
					addButtontext.setText("订阅");
					setTopDrawable(addButtontext, R.drawable.savechannel_album);
				}
			}
		}  else if (pm.getPlayType() == 5) {
			RadioDetailsPageData data = (RadioDetailsPageData) pm.getPlayListData();
			if (data.radio != null) {
				CollectionBean cb = CollectionBean.convertRadio2CollectionBean(data.radio);
				if (cManager.isHaveCollection(dbHelper, cb.ChannelID) == CollectionManager.CollType.COLL_HAVE) {
					 addButtontext.setContentDescription("取消收藏电台");
					setTopDrawable(addButtontext, R.drawable.havesavechannel);
				} else {
					setTopDrawable(addButtontext, R.drawable.savechannel);
					addButtontext.setContentDescription("收藏电台");
				}
			}
		}
	}

	// Returns the current item only when it is a RadioData; null data or any other type gives
	// null.
	private RadioData getPlayRadioData() {
		GeneralBaseData data = PlayManager.getInstance().getCurPlayData();
		if (data != null && data instanceof RadioData) {
			data = (RadioData) data;
		} else {
			data = null;
		}
		return (RadioData) data;
	}

	// All four are seconds since midnight or second counts: program start, program end, end minus
	// start, and seconds elapsed since start. Example: a program from 10:00 to 11:00 gives 36000,
	// 39600 and 3600.
	private int current_PlaybackTime = 0;
	private int program_startTime = 0;
	private int program_endTime = 0;
	private int program_durTime = 0;

    // Last drawn ratio and duration for the non-schedule branch of initSeekbar, so the bar is set
    // only when the ratio changes; message 1201 resets both to -1 to force the next redraw.
    private double lastRadio = -1;
    private int lastTotalLength = -1;
	// Redraws the bar and both labels from PlayManager. Type 1 is skipped because its timer does
	// this. Type 5 works in clock time over the program window; other types work in position over
	// duration.
	private void initSeekbar(){
	    PlayManager pm = PlayManager.getInstance();
	    if (pm.getPlayType() == 1) {
           
	    }else if ( pm.getPlayType() == 5) {
	        if (timer_playback != null) {
                timer_playback.cancel();
                timer_playback = null;
            }
            
          if(PlayManager.getInstance().getCurPlayData() instanceof ProgramData){
                if (GetConf.getInstance().gethavesond_box()
                        && StereoManager.getInstance(this).isStereoPlay()) {
                    sb_progress_indicator.setEnabled(false);
                } else {
                    sb_progress_indicator.setEnabled(true);
                }
                // Type 5 takes the program window from the schedule strings, but a non-zero
                // duration reported by the player wins. Example: a 10:00–11:00 slot gives 3600,
                // but if the player reports 3480, 3480 is used.
                programData = (ProgramData)PlayManager.getInstance().getCurPlayData(); 
              int start = computeProgramStartTime();
              int end =  computeProgramEndTime();
              program_durTime = end - start;
              
            if(pm.getLastPlayDuration() !=0 && program_durTime != pm.getLastPlayDuration()){
              program_durTime = pm.getLastPlayDuration();
             }
          }else {
              sb_progress_indicator.setEnabled(true);
          }
	      // Percentage of the position in the program: 900 s into 3600 gives 25.0; a zero duration
	      // leaves 0.
	      int current_progress = pm.getLastPlayPosition();
          double ratio  = 0f;
          if(program_durTime != 0){
              ratio = 100 * (current_progress * 1.0 / program_durTime);
          }
	
         // A pending drag wins once: with seekToPlace 0.6 the bar shows 60 even if the player
         // still reports 25, and the pending value is then cleared.
         if(ratio != seekToPlace * 100 && seekToPlace != 0){
             ratio = seekToPlace * 100;
             seekToPlace = 0;
          }
	        
          // Rounds up so any progress above a whole percent moves the bar (24.2 → 25). Below 1 it
          // rounds down, so 0.4 shows 0 instead of 1.
          int process =  (int) Math.ceil(ratio);
          if(ratio <1){
           process = (int) Math.floor(ratio);  
          }
          
          if(seekbarTouching == 0){
	            sb_progress_indicator.setProgress(process);
          }
         
          
          // The current clock label is updated only while the position lies inside the program
          // window; the length label always shows the program's end time.
          if(program_startTime + current_progress > program_startTime + program_durTime){
          }else{
              setSeekTimeText(current_time, program_startTime + current_progress);
          }
          setSeekTimeText(tv_play_length, program_startTime + program_durTime);
            
	    }else{
	        // Skipped only when a sound box is configured, stereo is playing, and the play state
	        // is 3; in that case the bar and labels keep their values.
	        if(!GetConf.getInstance().gethavesond_box()
                    || !StereoManager.getInstance(this).isStereoPlay() || pm.getPlayState()!= 3){
	            
	        int total_length = pm.getLastPlayDuration();
            int current_progress = pm.getLastPlayPosition();
            double ratio  = 0f;
            if(total_length != 0){
                ratio = 100 * (current_progress * 1.0 / total_length);
            }
           
            if(lastRadio != ratio){
                lastRadio = ratio;
                if(seekbarTouching == 0){
                    sb_progress_indicator.setProgress((int)ratio);
                }
            }
            
            setSeekTimeText(current_time, current_progress);
            lastTotalLength = total_length;
            setSeekTimeText(tv_play_length, total_length);
            
	        }
            
	    }

	}
	// Reads the current program from the first schedule page into programData and the subtitle,
	// then updates the title. For play type 1 with a program, it shows the program's start and end
	// times and restarts the tick timer from the current clock.
	private void initProgromData(){
	    LogUtils.d("record initProgromData");
	    RadioProgramSchedulePage page = PlayManager.getInstance().getRadioDetails(0);
	    if(page != null && page.mData != null && page.mData.size() > 0){
	        programData = page.getCurProgram();
	        if (programData != null){
	            radioProgramName = programData.name;
	            LogUtils.d("sync playactivity title1 " + radioProgramName);
	        } else {
	            radioProgramName = "";
	        }
	        upPlayTitle();
	    }
	    if(PlayManager.getInstance().getPlayType() == 1
	            && programData != null){
            current_time.setText(programData.start_time);
            tv_play_length.setText(formatTime(programData.end_time));
            startTimerForPlayback();
	    }
	    
	}
	
	 // Pads an "HH:mm" time with seconds so both labels share one format: "11:00" becomes
	 // "11:00:00". Strings with any other number of colon-separated parts are returned unchanged.
	 private String formatTime(String time){
        String array[] = time.split(":");
        if(array != null && array.length == 2){
           return time+":00";
        }
        return time;
    }

    private TextView stopTimeText;//睡眠文字内容

	private void initChapterData() {
		if (mChapterDetailsPage.mData.size() > 0) {
			LogUtils.DebugLog("process initData");
			ChapterDetailsPageData data = mChapterDetailsPage.mData.get(0);
			LogUtils.DebugLog("process initData data.aod.name=" + data.chapter.name);
		}
	}

	// With at least one comment, it cancels a pending hideCommoutLayout message and sets
	// CommUtils.PIXELS_Defined to 3; an empty page changes nothing but the log.
	private void initCommentData() {
		LogUtils.DebugLog("CommentData commPage.mData size" + commPage.mData.size());
		if (commPage.mData.size() > 0) {
			LogUtils.DebugLog("CommentData initData");
			CommentData data = commPage.mData.get(0);
            mHandler.removeMessages(hideCommoutLayout);
			CommUtils.PIXELS_Defined = 3;
			LogUtils.DebugLog("CommentData initData data.nickname=" + data.nickname);

		}
	}

	@SuppressWarnings("unused")
	private void initAlbumData() {
	}

	// Message code that continueDownTopicAndWeibo and initCommentData remove from mHandler's
	// queue.
	public final int hideCommoutLayout = 10215;
    
    // Milliseconds between a request to refresh and the refresh message being handled; used by
    // preparePlayData and the runnable posted in onResume.
    private int delayrefresh = 150;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			//Activity将要被销毁
			if(NewPlayActivity.this.isFinishing()){
				LogUtils.DebugLog("PlayActivity handleMessage isFinishing what: " + msg.what);
				return;
			}
			switch (msg.what) {
			case 6:// 播放错误信息
			    // Error 21 toasts once with the station name and then sets
			    // PlayManager.streamreeor, so later errors of this kind stay silent while the flag
			    // is set.
			    if (msg.arg1 == 21) {
			        PlayManager plm = PlayManager.getInstance();
			        if(!plm.streamreeor  && AnyRadioApplication.mContext != null){
			        String show = "亲，由于" +plm.getCurPlayData().name+"电台播放源出现故障，节目暂无法播放，请等待电台修复";
						Toast.makeText(NewPlayActivity.this, show, Toast.LENGTH_SHORT).show();
                    plm.streamreeor = true;
			        }
                    LogUtils.x("服务器地址播放源出现问题了！");
				}
				break;
			case 9:
				if (msg.arg1 >= 0) {
					try {
						// The reply's text is read from the "praise" key of the message data; a
						// JSONException is logged and leaves the flag unchanged.
						JSONObject jsonObj = new JSONObject(msg.getData().getString("praise"));
						if (jsonObj.has("errcode") && !jsonObj.getString("errcode").equals("100000")) {
							break;
						}
						JSONArray array = jsonObj.getJSONArray("result");
						LogUtils.DebugLog("raiseHandler = " + msg.getData());
						JSONObject jsonObjRadio = array.getJSONObject(0);
						praise_status_flag = jsonObjRadio.getString("my_praise");
					} catch (JSONException e) {
						LogUtils.PST(e);
					}
				}
				break;
			case 104: // 更新 stoptext text
				updataStopTimeText(msg.obj + "");
				break;

			case 105: // 更新 stoptext text
				updataStopTimeText(msg.obj + "");
				break;
			case 200:
			// Both codes only refresh whether the previous and next buttons look enabled.
			case 202:
				init_iv_second();
				init_iv_four();
				break;
			case 230:
				LogUtils.DebugLog("Comment 获取评论成功");
				initCommentData();
				break;
			case 231:
				LogUtils.DebugLog("Comment 获取评论失败");
				break;

            case 370:
                initChapterData();
                break;
            case 680:
            case 682:
                // The sign button follows the task detail fetched at the end of RrfreshUIMSG: a
                // finished task shows as signed, otherwise as not signed.
                if(taskPage != null && taskPage.mData != null && taskPage.mData.size()>0){
                    TaskDetailData data = taskPage.mData.get(0);
                    if(data.isFinish()){
                        //当前已经签到了
                        setSignButtonState(true);
                    }else{
                        //还没有签到
                        setSignButtonState(false);
                    }
                }
                break;
			// arg1 picks the kind of event: 0 and 3 redraw the bar, 1 refreshes the titles and
			// both live fragments and then applies the play state in arg2, 5 reports a recording
			// result (arg2 19 is success, 20 failure), and 12 shows the network speed only when
			// logging is on.
			case 1000:
				if (msg.arg1 == 0) {
					initSeekbar();
				} else if (msg.arg1 == 2) {

				} else if (msg.arg1 == 3) {
					initSeekbar();
				} else if (msg.arg1 == 1) {
					BaseListData dd = PlayManager.getInstance().getPlayListData();
					if (dd instanceof AlbumChaptersListData) {
						AlbumChaptersListData add = (AlbumChaptersListData) dd;
						upPlayTitle();
						setSubTitle(add.album.name);
					}
					if(PlayManager.getInstance().getPlayType() != 5 && !(dd instanceof RecordListData)){
						upPlayTitle();
					}
					if(liveFragment1!=null){
						liveFragment1.refresh();	
					}
					if(liveFragment2!=null){
						liveFragment2.refresh();
					}
					
					updateState(msg.arg2);
				} else if (msg.arg1 == 5) {
					if (msg.arg2 == 19) {
						Toast.makeText(NewPlayActivity.this, R.string.record_success, Toast.LENGTH_LONG).show();
					} else if (msg.arg2 == 20) {
						Toast.makeText(NewPlayActivity.this, R.string.record_fial, Toast.LENGTH_LONG).show();
					}
					updateButtonState();
				} else if (msg.arg1 == 12) {
					if (LogUtils.LOG_ON) {
						CommUtils.showToast(NewPlayActivity.this, "网速：" + msg.arg2 + " K/S");
					}
				}
				break;
			case 1001:
				initSeekbar();
				break;
			case 1010:
				// Refreshes the buffered part of the bar from the current buffer position.
				sb_progress_indicator.setSecondaryProgress((int) PlayManager.getInstance().getBufferPos());
				break;
			case 1105:
				fragment1.refreshAdapter();
				break;
			// Clears the good state and rebuilds the titles from the playlist. Type 1 also reloads
			// the current program, which restarts the tick timer through initProgromData, and
			// refreshes the record icon and collect button.
			case 1200: {
				PlayManager pManager = PlayManager.getInstance();
				pManager.setGoodState(false);
				BaseListData dd = PlayManager.getInstance().getPlayListData();
				if (dd instanceof AlbumChaptersListData) {
					AlbumChaptersListData add = (AlbumChaptersListData) dd;
					setSubTitle(add.album.name);
				}
				if (title != null) {
					if(dd instanceof RadioDetailsPageData){
						RadioDetailsPageData add = (RadioDetailsPageData) dd;
						if(add.radio!= null){
							title.setText(toSubString(add.radio.name));
							setTitle(toSubString(add.radio.name));
						}else{
							String programString = PlayManager.getInstance().getCurPlayData().name;
							title.setText(toSubString(programString));
							setTitle(toSubString(programString));
						}
					}else{
						String programString = PlayManager.getInstance().getCurPlayData().name;
						title.setText(toSubString(programString));
						setTitle(toSubString(programString));
					}
				}
				if (pManager.getPlayType() == 1) {
					programData = pManager.getRadioDetails(0).getCurProgram();
					initProgromData();
					if (PlayManager.getInstance().Recording()) {
						CommUtils.setCacheImageResource(NewPlayActivity.this, iv_five, R.drawable.play_record_mode);
					} else {
						CommUtils.setCacheImageResource(NewPlayActivity.this, iv_five, R.drawable.new_play_record);
					}
					SetSaveBtnState();
				} else if (pManager.getPlayType() == 5) {
					CommUtils.setCacheImageResource(NewPlayActivity.this, iv_five, R.drawable.play_button_false_click);
				}
				upPlayTitle();
				liveFragment1.refresh();
				liveFragment2.refresh();
				break;
			}
			// Resets the bar cache so the next initSeekbar redraws even if the ratio matches, and
			// refreshes the previous/next icons. Type 1 also restarts liveFragment2.
			case 1201: {
				lastTotalLength = -1;
				lastRadio = -1;
				init_iv_second();
				init_iv_four();
				int play_type = PlayManager.getInstance().getPlayType();
				upPlayTitle();
				if (play_type == 1) {
					liveFragment2.restart();
					if (PlayManager.getInstance().Recording()) {
						CommUtils.setCacheImageResource(NewPlayActivity.this, iv_five, R.drawable.play_record_mode);
					} else {
						CommUtils.setCacheImageResource(NewPlayActivity.this, iv_five, R.drawable.new_play_record);
					}
					if(liveFragment1!=null){
						liveFragment1.refresh();	
					}
					if(liveFragment2!=null){
						liveFragment2.refresh();
					}
				} else if (play_type == 5) {
					CommUtils.setCacheImageResource(NewPlayActivity.this, iv_five, R.drawable.play_button_false_click);
				} else {
					showPlayModeState();
				}
				break;
			}
			// Shows the community strip only when posts arrived: it slides up from one full own
			// height below its place to its place over 1000 ms and starts polling. An empty or
			// missing list hides it.
			case 1500:
				if (mPostsListPage != null && mPostsListPage.mData != null && mPostsListPage.mData.size() > 0) {
					community.setTextColor(Color.WHITE);
					community.updateView(mPostsListPage.mData);
					community.startPolling();
					TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
							Animation.RELATIVE_TO_SELF, 0.0f);
					mShowAction.setDuration(1000);
					community.startAnimation(mShowAction);
					community.setVisibility(View.VISIBLE);
				} else {
					community.setVisibility(View.GONE);
				}
				break;
			case 1501:
				LogUtils.d("PostsListPage.MSG_WHAT_FAIL");
				break;
			// One timer tick for play type 1; any other type stops the timer and ignores the tick.
			// Each tick adds one second; once start plus elapsed reaches the program end, the
			// schedule fragments and the program data are reloaded, which restarts the timer for
			// the next program.
			case SHOWTIME:
			    
			    if(PlayManager.getInstance().getPlayType() != 1){
			        if (timer_playback != null) {
			            timer_playback.cancel();
                        timer_playback = null;
			        }
		            return;
		        }
			    current_PlaybackTime ++ ;
			    
			    if(program_startTime + current_PlaybackTime >= program_endTime){
			        //如果大于结束的时间 则需要更新节目单
			        liveFragment1.refresh();	
					liveFragment2.refresh();
			        initProgromData();
			    }
			    //处理进度条 进度条的百分比都是进度/(总秒数)
			    int ratio = 0;
			    if(program_durTime != 0){
	                 ratio = current_PlaybackTime*100/program_durTime ;
			    }
                
                //如果当前的拖动 大于 当前点的时候 就以拖动的为准
                if(ratio <= seekToPlace * 100 && seekToPlace != 0){
                    ratio = (int) (seekToPlace * 100);
                }
                
			    if(seekbarTouching == 0){
			        sb_progress_indicator.setProgress(ratio);
			    }
              
			    setSeekTimeText(current_time, current_PlaybackTime + program_startTime);
			    break;
            case 6825:
                // Shows the points of a successful sign-in when the reply has data; the button is
                // marked signed in either case.
                if(submitPage != null && submitPage.mData != null && submitPage.mData.size()>0){
                    SubmitResultData data = submitPage.mData.get(0);
                    DialogTask.showTaskResult(NewPlayActivity.this,data.task_points,"签到成功");
                }
                //设置当前的签到状态
                setSignButtonState(true);
                break;
			case DownImageSucess:
				CommUtils.showToast(NewPlayActivity.this, "图片下载完成，下载路径为:" + AnyRadioApplication.gFileFolderDownImage);
				break;
			case DownImageFail:
				CommUtils.showToast(NewPlayActivity.this, "图片下载失败");
				break;
			// Full set-up for the current play type, in order: per-type buttons, menu entries and
			// network prompts; play/pause state and visibility; program or album data; titles; the
			// pager; the last play state; the collect icon; and last a sign-status request
			// answered as 680/682.
			case RrfreshUIMSG: {

				PlayManager pm = PlayManager.getInstance();
				LogUtils.DebugLog("*** preparePlayData add mHandler");
				PlayManager.getInstance().getStopJi();
				// 1.获取播放类型
				final int playType = pm.getPlayType();
				
				LogUtils.x("playType " + playType);
				if (playType == 1) {
					SetSaveBtnState();
					setErrorType(ERRORMODELIVE);
					if (!CommUtils.isNetworkConnected(getApplicationContext())) {
						CommUtils.showToast(getApplicationContext(), "无网络链接");
					}
					// Set after SetSaveBtnState, so on type 1 this replaces its icon with the "not
					// collected" one; the second SetSaveBtnState near the end of this case sets it
					// back to the real state.
					setTopDrawable(addButtontext, R.drawable.savechannel);

					wifiCheck();
				} else if (playType == 2) {

					mCurActivityShowMenu.add(R.id.menu_album_info);

					setTopDrawable(addButtontext, R.drawable.savechannel_album);
					setErrorType(ERRORMODEALBUM);
					if (!CommUtils.isNetworkConnected(getApplicationContext())) {
						CommUtils.showToast(getApplicationContext(), "无网络链接");
					}
					wifiCheck();

					// 更新收藏按钮状态
					SetSaveBtnState();
					GeneralBaseData data = PlayManager.getInstance().getCurPlayData();

					// For album chapters this adds the DJ menu entry when the album's DJ has an id
					// (and keeps a non-empty DJ name), adds the community entry when a community
					// id exists, and loads the first linked community's posts, which arrive as
					// message 1500.
					if (data instanceof ChaptersData) {
						if (((ChaptersData) data).album != null && ((ChaptersData) data).album.getAlbumDJData() != null
								&& !TextUtils.isEmpty(((ChaptersData) data).album.getAlbumDJData().id)) {
							mCurActivityShowMenu.add(R.id.menu_dj_info);
							if (!TextUtils.isEmpty(((ChaptersData) data).album.getAlbumDJData().name)) {
								djname = ((ChaptersData) data).album.getAlbumDJData().name;
							}
						}
						
						if(((ChaptersData)data).album != null && !TextUtils.isEmpty(((ChaptersData)data).album.getAlbumCommunityID())){
						    mCurActivityShowMenu.add(R.id.menu_incommunity);
						}
						
					        if(((ChaptersData)data).album != null && ((ChaptersData)data).album.communityInfoList.size()>0 ){
					            refreshMycommnity(mHandler, ((ChaptersData)data).album.communityInfoList.get(0).id);
					        }
					}

					BaseListData d = pm.getPlayListData();

					if (d != null && d instanceof AlbumChaptersListData) {
						showPlayModeState();
					}

				} else {
					setErrorType(ERRORMODEALBUM);
					showPlayModeState();
					setTopDrawable(addButtontext, R.drawable.savechannel);

				}

				updateButtonState();

				checkTypeToVisibleOrGone();

				initUpListView();

				// 初始化title
				BaseListData dd = pm.getPlayListData();
				if (title != null) {
					if(dd instanceof RadioDetailsPageData){
						RadioDetailsPageData add = (RadioDetailsPageData) dd;
						if(add.radio!= null){
							title.setText(toSubString(add.radio.name));
							setTitle(toSubString(add.radio.name));
						}else{
							String programString = PlayManager.getInstance().getCurPlayData().name;
							title.setText(toSubString(programString));
							setTitle(toSubString(programString));
						}
						
					}else if (dd instanceof RecordListData){
					    
					}else{
						String programString = PlayManager.getInstance().getCurPlayData().name;
						title.setText(toSubString(programString));
						LogUtils.d("playactivity settitle1");
						setTitle(toSubString(programString));
					}
					
				}
				upPlayTitle();
				initFragmentViewPager();

				// Applies the last known play state after the views are set up, so the spinner and
				// animation match playback that began before this refresh.
				updateState(pm.getLastState());

				if (PlayManager.getInstance()
						.getPlayType() == 1) {
					SetSaveBtnState();
				} else if (PlayManager.getInstance()
						.getPlayType() == 2) {
					BaseListData d = pm
							.getPlayListData();
					if (d != null && d instanceof AlbumChaptersListData) {
						AlbumChaptersListData ad = (AlbumChaptersListData) d;
						if (CollectionManager.getInstance()
								.isHaveCollection(
										DatabaseHelper
												.getInstance(getApplicationContext()),
										ad.album.id) == CollectionManager.CollType.COLL_HAVE) {
							setTopDrawable(addButtontext, R.drawable.havesavechannel_album);
						} else {
							setTopDrawable(addButtontext, R.drawable.savechannel_album);
						}
					}

				}
				//顺便更新用户的签到状态
	                 taskPage = new GetTaskDetailPage(null, null, mHandler, null);
	                 taskPage.setShowWaitDialogState(false);
	                 taskPage.refresh("1001");
	                 
				break;
			}
			case RrfreshResumeMSG:
				updateButtonState();
				initSleep();
				break;
			default:
				break;
			}
		}
	};
	
	// Formats seconds as hours, minutes and seconds, each part through CommUtils.getDoubleTime:
	// 37845 gives hour 10, minute 30 and second 45. It writes nothing while the user drags, so
	// timer updates do not fight the drag label.
	private void setSeekTimeText(TextView tv, int time){
	    if(seekbarTouching != 1){
	        int hour = time/3600;
	        int minute = (time - hour*3600)/60;
	        int second = time - hour*3600 - minute * 60;
	        String timeString = CommUtils.getDoubleTime(String.valueOf(hour)) + ":"
                    + CommUtils.getDoubleTime(String.valueOf(minute)) +":"
                            + CommUtils.getDoubleTime(String.valueOf(second));
	        tv.setText(timeString);
            tv.invalidate();
	    }
	}
	// The same formatting with no dragging check; onProgressChanged uses it to show the time under
	// the finger.
	private void setSeekTimeText1(TextView tv, int time){
        int hour = time/3600;
        int minute = (time - hour*3600)/60;
        int second = time - hour*3600 - minute * 60;
        String timeString = CommUtils.getDoubleTime(String.valueOf(hour)) + ":"
                + CommUtils.getDoubleTime(String.valueOf(minute)) +":"
                + CommUtils.getDoubleTime(String.valueOf(second));
        tv.setText(timeString);
    }

	
	// Handles stream-address checks and the chat-user reply, only while the activity is not
	// finishing. For 1340 it closes the wait dialog, stores the returned chat credentials, starts
	// the chat login on the UI thread, and enters the radio's chat room only if the chat client
	// already reports a connection.
	private Handler urlHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//Activity将要被销毁
			if(!NewPlayActivity.this.isFinishing()){
				switch (msg.what) {
				case 0:
					isUrlValid = true;
					break;
				case 1:
					isUrlValid = false;
					break;
				case 2:
					isUrlValid = false;
					break;
				case 1340:
					
					hideWaitDialog();
					if (chatInfoPage!= null && chatInfoPage.mData != null && chatInfoPage.mData.size() > 0){
						UserInfoData data = chatInfoPage.mData.get(0);
						String uname = data.chatroom_username;
						String upwd = data.chatroom_password;
						//存储内容
						CommUtils.writeHuanXinINFO(uname, upwd, "0", "0", "1");
						//设置环信登录
						 runOnUiThread(new Runnable() {
				                @Override
				                public void run() {
									UserManager.getInstance().setHXLogin(getApplicationContext());
				                }
				        });
						 //判断当前的用户是否登录了，登录后进入聊天室
						 if(EMChatManager.getInstance().isConnected()){
							 enterChatRoom();
						 }else{
							 CommUtils.showToast(getApplicationContext(), "没有登录环信账号");
						 }
					}
					break;
				default:
					break;
				}
			}
		}
	};

	// Takes a View visibility constant such as View.GONE and applies it to the whole progress row.
	public void showSeekbarOrNot(int i) {
		rl_progress_indicator_wrapper.setVisibility(i);
	}

	// Loads the per-type list data: the program schedule for type 1, an SD-card warning for types
	// 2 and 3, the replay subtitle for type 5. Type 4 stops the tick timer, since only type 1 uses
	// it.
	private void initUpListView() {
		PlayManager pm = PlayManager.getInstance();
		int play_type = pm.getPlayType();
		switch (play_type) {
		case 1:
			 //更新电台的内容
           LogUtils.d("record initUpListView");
			initProgromData();
			break;
		case 2:
			if (!CommUtils.HaveSdcard()) {
				CommUtils.showToast(this, "专辑播放需要安装SDcard才能播放!");
			}
			initAlbumData();
			break;
		case 3:
			if (!CommUtils.HaveSdcard()) {
				CommUtils.showToast(this, "点播播放需要安装SDcard才能播放!");
			}
			break;
		case 4:
			if (timer_playback != null) {
	            timer_playback.cancel();
	            timer_playback = null;
	        }
			
			initRecordData();
			break;
		case 5:
			initBackPlayData();
			break;
		default:
			break;
		}

	}

	// The current item's name becomes both the stored program name and the visible subtitle.
	private void initBackPlayData() {
		String simplePlayShareSubTitle = PlayManager.getInstance().getCurPlayData().name;
		radioProgramName = simplePlayShareSubTitle;
		LogUtils.d("sync playactivity title2 " + radioProgramName);
		subTitle.setText(simplePlayShareSubTitle);
	}

	// Rejects a stop time equal to the current hour and minute. Any other time is handed to
	// PlayManager, the stop label is reset, and a long toast shows the time zero-padded, e.g. 7
	// and 5 become "07:05".
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		Date dt = new Date(System.currentTimeMillis());
		if (dt.getHours() == hourOfDay && dt.getMinutes() == minute) {
			CommUtils.showToast(view.getContext(), "请设定和当前时间不一样的时间");
		} else {
			PlayManager.getInstance().setTimerStop(hourOfDay, minute);
			initSleep();
			String message = getString(R.string.Warn_FixedTimeMessage1)
					+ CommUtils.getDoubleTime("" + hourOfDay) + ":"
					+ CommUtils.getDoubleTime("" + minute);
			LogUtils.ShowToast(this, message, Toast.LENGTH_LONG);
		}
	}

	// Inspects presses and releases on the previous and next buttons. It always returns false, so
	// the event still reaches the click listeners.
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		PlayManager pm = PlayManager.getInstance();
		int action = event.getAction();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.iv_second:
				if (pm.getPlayType() == 4 || pm.getPlayType() == 3) {

				} else if (pm.getPlayType() == 1) {
				}
				break;
			case R.id.iv_four:
				if (pm.getPlayType() == 4 || pm.getPlayType() == 3) {

				} else if (pm.getPlayType() == 1) {
				}
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
			switch (v.getId()) {
			case R.id.iv_second:
				if (pm.getPlayType() == 4 || pm.getPlayType() == 3) {

				} else if (pm.getPlayType() == 1) {
				}
				break;
			case R.id.iv_four:
				if (pm.getPlayType() == 4 || pm.getPlayType() == 3) {

				} else if (pm.getPlayType() == 1) {
				}
				break;
			}
			break;
		}
		return false;
	}

	/**
	 * 判断当前的信号是否可用
	 */
	private void wifiCheck() {
		String temp = "";
		SettingManager sManager = SettingManager.getInstance();
		boolean pr = sManager.isServiceProvider();
		if (CommUtils.isConnect(this) == false) {
			temp = getString(R.string.Warn_isp);
		} else {
			String net_type = CommUtils.CheckNetworkType(this);
			// On Wi-Fi, or when SolteTroConfig.getOrderState() is non-zero, no prompt is shown.
			// Without a connection, the ISP warning text is used instead.
			if (net_type.equals("wifi") || SolteTroConfig.getOrderState() != 0) {
				return;
			}
			temp = getString(R.string.Warn_Message);
		}
		if (pr) {
			View textEntryView = LayoutInflater.from(this).inflate(R.layout.wifi_prompt, null);
			final CheckBox checkBox = (CheckBox) textEntryView
					.findViewById(R.id.checkBox1);
			checkBox.setChecked(pr);
			AlertDialog.Builder build = new AlertDialog.Builder(this);
			build.setView(textEntryView)
					.setTitle(R.string.Warn_Title)
					.setMessage(temp)
					.setPositiveButton(R.string.Warn_Continue,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									select = checkBox.isChecked();
									SettingManager.getInstance()
											.setServiceProvider(!select);
								}
							})
					.setNegativeButton(R.string.Warn_No1,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									CommUtils.Exit(NewPlayActivity.this);
									ActivityUtils.finishActivity(NewPlayActivity.this);
								}
							}).show();
		}
	}

	// 当前的checkbox是否选择的标记
	boolean select = false;

	// Drives SHOWTIME ticks; every start or stop path cancels the old timer first, so at most one
	// runs at a time.
	private Timer timer_playback = null;
	   /**
     * 计算节目的开始时间
     */
    private int computeProgramStartTime(){
        int time = 0;
        if (programData != null){
            LogUtils.d("当前节目的时间 programData.start_time "+programData.start_time);
            String[] valueStrings = programData.start_time.split(":");
            int startHours = 0;
            int startMins = 0;
            if (valueStrings.length >= 2){
                startHours = CommUtils.convert2int(valueStrings[0]);
                startMins = CommUtils.convert2int(valueStrings[1]);
            }
            time = startHours * 3600 + startMins * 60;
            program_startTime = time;
        }
        return time;
    }
    /**
     * 计算节目的结束时间
     */
    private int computeProgramEndTime(){
        int time = 0;
        if (programData != null){
            String[] valueStrings = programData.end_time.split(":");
            int endHours = 0;
            int endMins = 0;
            if (valueStrings.length >= 2){
                endHours = CommUtils.convert2int(valueStrings[0]);
                endMins = CommUtils.convert2int(valueStrings[1]);
            }
            time = endHours * 3600 + endMins * 60;
            program_endTime = time;
        }
        return time;
    }
	 // Restarts the per-second tick for the current program. The TimerTask runs on the timer
	 // thread, so it only sends SHOWTIME and leaves view work to mHandler. Example: the clock at
	 // 10:15:20 (36920 s) with a 10:00–11:00 program gives elapsed 920 and an integer ratio of
	 // 920*100/3600 = 25; the first tick follows one second later.
	 private void startTimerForPlayback(){
	     
	        LogUtils.d("record startTimerForPlayback");
	        
	       TimerTask task = new TimerTask() {

	            @Override
	            public void run() {
	                Message message = new Message();
	                message.what = SHOWTIME;
	             // onDestroy sets mHandler to null, and a task already running on the timer thread
	             // must not send through it then.
	             if (mHandler != null){
	                 mHandler.sendMessage(message);
	             }
	            }

	        };

	        if(timer_playback != null){
	            timer_playback.cancel();
	            timer_playback = null;
	        }
	        
	      //计算开始的时间
           Calendar c = Calendar.getInstance();
           int hour = c.get(Calendar.HOUR_OF_DAY);
           int minute = c.get(Calendar.MINUTE);
           int sec = c.get(Calendar.SECOND);
           int curSencond = hour * 3600 + minute * 60 +sec;
           // programData must be non-null here. The only caller checks it before calling.
           String valueStrings[] = programData.start_time.split(":");
           if (valueStrings.length >= 2){
               int startHours = CommUtils.convert2int(valueStrings[0]);
               int startMins = CommUtils.convert2int(valueStrings[1]);
               //结束的时间
               valueStrings = programData.end_time.split(":");
               int endHours = 0;
               int endMins = 0;
               if (valueStrings.length >= 2){
                   endHours = CommUtils.convert2int(valueStrings[0]);
                   endMins = CommUtils.convert2int(valueStrings[1]);
               }
               program_durTime = endHours * 3600 + endMins * 60 - (startHours * 3600 + startMins*60);
               current_PlaybackTime = curSencond - (startHours * 3600 + startMins * 60);
              
               // Before the program's start time, elapsed is negative, so no timer is started and
               // the program window fields keep their earlier values.
               if(current_PlaybackTime >= 0){
                   program_startTime = startHours * 3600 + startMins*60;
                   program_endTime = endHours * 3600 + endMins * 60;
                   
                   int ratio = 0;
                   if(program_durTime != 0){
                        ratio = current_PlaybackTime*100/program_durTime ;
                   }
                  
                   //如果当前的拖动 大于 当前点的时候 就以拖动的为准
                   if(ratio <= seekToPlace * 100 && seekToPlace != 0){
                       ratio = (int) (seekToPlace * 100);
                   }
                   
                   if(seekbarTouching == 0){
                       sb_progress_indicator.setProgress(ratio);
                   }
                 
                   setSeekTimeText(current_time, current_PlaybackTime + program_startTime);
                   timer_playback = new Timer();

                   timer_playback.schedule(task, 1000, 1000);

               }
           }

	 }

	// Dispatches every button and menu entry by view id, using the play type read once at the top;
	// ids not matched here go to the base activity.
	@Override
	public void onClick(View v) {
		PlayManager pm = PlayManager.getInstance();
		int playType = pm.getPlayType();
		switch (v.getId()) {
		case -2000000:
			if(playType == 1 || playType == 5){
			RadioProgramSchedulePage page = PlayManager.getInstance().getRadioDetails(0);
			if (page == null || page.mData == null || page.mData.size() <= 0) {
				return;
			}
			ActivityUtils
					.startProgramDownLoadControlActivity(
							this, "",
							"");
			}
			break;
		case R.id.iv_third:
			Log.v("soltetro", "iv_third onclick!");
			if (pm.getPlayType() == 1) {
				StatService.onEvent(getApplicationContext(),
						"radio_ply_clk_play", "电台播放页点击播放/暂停按钮", 1);
			} else if (pm.getPlayType() == 2) {
				StatService.onEvent(getApplicationContext(),
						"audio_ply_clk_play", "专辑播放页点击播放/暂停按钮", 1);
			}
			
           //播放暂停
			if(sb_progress_indicator.getProgress() == PROGRESS_INDICATOR_MAX){
			    PlayManager.getInstance().seek(0.0);
                LogUtils.x("PlayManager.getInstance().seek(0)");
            }else{
                play_or_pause_click();
                updateButtonState();
            }
			break;
		case R.id.iv_fist:
           // Types 1 and 5 open the schedule overlay; stations for which CommUtils.isFromSrvRadio
           // is false get a toast instead. The fragment is added under "live" on first use and
           // only shown after that, and executePendingTransactions applies the change before the
           // main frame is hidden and the title copied in.
           if(playType == 5 || playType == 1){
			if(playType == 1){
			  GeneralBaseData gdata =  pm.getCurPlayData();
			  if(!CommUtils.isFromSrvRadio(gdata.id)){
			      Toast.makeText(this, "自定义电台不支持节目单功能", Toast.LENGTH_SHORT).show();
			      break;
			  }
			}else  if(playType == 5){
                            RadioDetailsPageData data = (RadioDetailsPageData)pm.getPlayListData();
                if (data.radio != null) {
                    if(!CommUtils.isFromSrvRadio(data.radio.id)){
                        Toast.makeText(this, "自定义电台不支持节目单功能", Toast.LENGTH_SHORT).show();
                        break;
                      }
                }
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            final PlayLiveBackReplayFragment liveFragment = (PlayLiveBackReplayFragment) fragmentManager.findFragmentByTag("live");
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            if (liveFragment == null) {
                fragmentTransaction.add(R.id.fragmentContent,liveFragment1,
                        "live");
            } else {
                fragmentTransaction.show(liveFragment);
            }
            fragmentTransaction.commit();
            getSupportFragmentManager().executePendingTransactions();
		    
            play_main_frame.setVisibility(View.GONE);
            liveFragment1.setTitle(title.getText().toString());
            
           }else if(playType == 4 || playType == 3){
			FragmentManager fragmentManager = getSupportFragmentManager();
			final PlayListFragment listFragment = (PlayListFragment) fragmentManager.findFragmentByTag("album");
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			if (listFragment == null) {
				fragmentTransaction.add(R.id.fragmentContent, fragment1, "album");
			} else {
				fragmentTransaction.show(listFragment);
			}
			fragmentTransaction.commit();
			getSupportFragmentManager().executePendingTransactions();
			fragment1.setTitle(title.getText().toString());
			fragment1.setSubTitle(subTitle.getText().toString());
			play_main_frame.setVisibility(View.GONE);
           }else{
			          if (pm.getCurPlayData() instanceof ChaptersData) {
                         ChaptersData d = (ChaptersData) pm.getCurPlayData();
                         
                         ActivityUtils.startAlbumDetailsActivity(this, d.album);

                        }
           }
			 break;
		case R.id.iv_second:
			// Type 1 steps back one entry in today's schedule; at index 0 it dims the button and
			// reports the first entry. Types 2, 3 and 4 reset the bar and both labels before
			// playing playIndex - 1, so the old program's times do not flash.
			if (pm.getPlayType() == 1) {
				StatService.onEvent(getApplicationContext(),
						"radio_ply_clk_prev", "电台播放页点击上一首", 1);
				RadioProgramSchedulePage page = pm.getRadioDetails(0);
				if (page != null && page.mData != null && page.mData.size() > 0) {
					RadioDetailsPageData listData = page.mData.get(0);
					int curIndex = listData.getCurProgramIndex();
					if (curIndex > 0) {
						PlayManager.getInstance().play(listData, curIndex - 1, this);
						CommUtils.setCacheImageResource(this, iv_four, R.drawable.next_play);
					} else {
					    	CommUtils.setCacheImageResource(this, iv_second, R.drawable.pre_playbtn_false);
						CommUtils.showToast(this, "已经到第一个");
					}
				}
			} else if (pm.getPlayType() == 3 ||
					pm.getPlayType() == 2) {
				if (pm.getPlayType() == 3) {
					StatService.onEvent(getApplicationContext(),
							"audio_ply_clk_prev", "专辑播放页点击前一首", 1);
				} else {
					StatService.onEvent(getApplicationContext(),
							"audio_ply_clk_prev", "专辑播放页点击前一首", 1);
				}
				if (pm.getPrePlayData() != null) {
				    sb_progress_indicator.setProgress( 0);
                    seekToPlace = 0;
                    setSeekTimeText(current_time, 0);
                    
                    setSeekTimeText(tv_play_length, 0);
					pm.play(null, pm.getPlayListData().playIndex - 1, this);
					CommUtils.setCacheImageResource(this, iv_four, R.drawable.next_play);
				} else {
				    CommUtils.setCacheImageResource(this, iv_second, R.drawable.pre_playbtn_false);
					CommUtils.showToast(this, "已经到第一个");
				}
			} else if (pm.getPlayType() == 4) {
				if (pm.getPrePlayData() != null) {
				    sb_progress_indicator.setProgress( 0);
                    seekToPlace = 0;
                    setSeekTimeText(current_time, 0);
                    
                    setSeekTimeText(tv_play_length, 0);
					pm.play(null, pm.getPlayListData().playIndex - 1, this);
					CommUtils.setCacheImageResource(this, iv_four, R.drawable.next_play);
				} else {
				    CommUtils.setCacheImageResource(this, iv_second, R.drawable.pre_playbtn_false);
					CommUtils.showToast(this, "已经到第一个");
				}
			} else if (pm.getPlayType() == 5) {
				// Type 5 goes back to the nearest earlier program that has a replay address, then
				// checks again to decide whether the button stays enabled.
				int index = getPrePlayBackProgram();
				if (index >= 0) {
	                sb_progress_indicator.setProgress( 0);
                    seekToPlace = 0;
                    setSeekTimeText(current_time, 0);
                    
                    setSeekTimeText(tv_play_length, 0);

					pm.play(null, index, this);
					
					CommUtils.setCacheImageResource(this, iv_four, R.drawable.next_play);
					if (getPrePlayBackProgram() >= 0) {
						CommUtils.setCacheImageResource(this, iv_second, R.drawable.prior_play);
					}else{
					    CommUtils.setCacheImageResource(this, iv_second, R.drawable.pre_playbtn_false);
					}

				} else {
				    CommUtils.setCacheImageResource(this, iv_second, R.drawable.pre_playbtn_false);
					CommUtils.showToast(this, "已经到第一个");
				}
			}
			break;
		case R.id.iv_four:
			switch (pm.getPlayType()) {
			case 2:
			case 3:
				if (pm.getPlayType() == 2) {
					StatService.onEvent(getApplicationContext(),
							"audio_ply_clk_next", "专辑播放页点击下一首", 1);
				} else {
					StatService.onEvent(getApplicationContext(),
							"audio_ply_clk_next", "专辑播放页点击下一首", 1);
				}
				if (pm.getNextPlayData() != null) {
				    sb_progress_indicator.setProgress( 0);
                    seekToPlace = 0;
                    setSeekTimeText(current_time, 0);
                    setSeekTimeText(tv_play_length, 0);
					
					pm.play(null, pm.getPlayListData().playIndex + 1, this);
				} else {
				    CommUtils.setCacheImageResource(this, iv_four, R.drawable.next_playbtn_false);
					CommUtils.showToast(this, "已经到最后一个");
				}
				
				break;
			// Type 1 never moves forward; it only reports the last entry.
			case 1:
				StatService.onEvent(getApplicationContext(), "radio_ply_clk_next", "电台播放页点击下一首", 1);
				// 不切换，显示最后一条
				CommUtils.showToast(this, "已经到最后一个");
				break;	
			case 4:
				if (pm.getNextPlayData() != null) {
				    sb_progress_indicator.setProgress( 0);
                    seekToPlace = 0;
                    setSeekTimeText(current_time, 0);
                    setSeekTimeText(tv_play_length, 0);
					
					pm.play(null, pm.getPlayListData().playIndex + 1, this);
					CommUtils.setCacheImageResource(this, iv_second, R.drawable.prior_play);
				} else {
				    CommUtils.setCacheImageResource(this, iv_four, R.drawable.next_playbtn_false);
					CommUtils.showToast(this, "已经到最后一个");
				}
				break;
			// Type 5: if the next program is airing now on the current day, play the live stream
			// instead. Otherwise it plays the next program with a replay address; a failed cast or
			// time check is ignored and falls through to that search.
			case 5:
				
				//下一个节目正在直播时切换到直播
				if (pm.getNextPlayData() != null) {
					ProgramData programData = (ProgramData) pm.getNextPlayData();
					try {
						if (CommUtils.isCurrentTimeBetween(
								programData.start_time, programData.end_time)
								&& "0".equals(programData.backDate)) {
							RadioDetailsPageData programListData = (RadioDetailsPageData) PlayManager
									.getInstance().getPlayListData();

							RadioListData radioListData = new RadioListData();
							radioListData.mList.add(programListData.radio);
							
							LogUtils.d("hls 切换到直播 url "
									+ radioListData.getCurPlayData().url);

							PlayManager.getInstance().play(radioListData, 0,
									NewPlayActivity.this);
							break;
						}
					} catch (Exception e) {
					}
				}
				int index = getNextPlayBackProgram();
				if (index >= 0) {
                    sb_progress_indicator.setProgress( 0);
                    seekToPlace = 0;
                    setSeekTimeText(current_time, 0);
                    
                    setSeekTimeText(tv_play_length, 0);
					
					pm.play(null, index, this);
					CommUtils.setCacheImageResource(this,
							iv_second, R.drawable.prior_play);

					if (getNextPlayBackProgram() >= 0) {
						CommUtils.setCacheImageResource(this,
								iv_four, R.drawable.next_play);
					} else {
					    CommUtils.setCacheImageResource(this, iv_four,
								R.drawable.next_playbtn_false);
					}

				} else {
				    CommUtils.setCacheImageResource(this, iv_four,
							R.drawable.next_playbtn_false);
					CommUtils.showToast(this, "已经到最后一个");
				}

				break;
			default:
				break;
			}

			break;
			
		case R.id.iv_five:
			// Type 1 toggles recording only while playing and with an SD card, and the icon
			// follows the new state. Types 2, 3 and any other type except 5 cycle the play mode;
			// type 5 refuses recording.
			if (pm.getPlayType() == 1) {
				StatService.onEvent(getApplicationContext(),
						"radio_ply_clk_rec", "电台播放页点击录音", 1);
				if (pm.isPause() || pm.isStop()) {
					CommUtils.showToast(getApplicationContext(), "请先播放电台");
				} else {
					if (CommUtils.HaveSdcard()) {
						if (pm.Recording()) {
							pm.StopToRecord();
							CommUtils.setCacheImageResource(this, iv_five,
									R.drawable.new_play_record);
							iv_five.setContentDescription("开始录音");
						} else {
							pm.StartToRecord();
							CommUtils.showToast(getApplicationContext(), getResources().getString(R.string.record_start));
							CommUtils.setCacheImageResource(this, iv_five,
									R.drawable.play_record_mode);
							iv_five.setContentDescription("结束录音");
						}
					} else {
						CommUtils.showToast(this, R.string.no_sdcard_or_size);
					}
				}
			} else if (pm.getPlayType() == 2) {
				StatService.onEvent(getApplicationContext(),
						"audio_ply_clk_dl", "专辑播放页点击下载", 1);
				PlayManager.getInstance().changePlayMode();
				showPlayModeState();
			} else if (pm.getPlayType() == 3) {
				StatService.onEvent(getApplicationContext(),
						"audio_ply_clk_dl", "专辑播放页点击下载", 1);
				PlayManager.getInstance().changePlayMode();
				showPlayModeState();
			} else if (pm.getPlayType() == 5) {
				CommUtils.showToast(getApplicationContext(), "回播文件不支持录音功能");
			} else {
				PlayManager.getInstance().changePlayMode();
				showPlayModeState();
			}

			break;
		case R.id.addButtontext: {
			CollectionManager cManager = CollectionManager.getInstance();
			DatabaseHelper dbHelper = DatabaseHelper
					.getInstance(getApplicationContext());
			// Toggles the item in the collection. Removing a type 1 station also removes its
			// auto-load entry by rid. add returns a negative value on failure and a positive value
			// on a successful delete, and the button is then redrawn from the database.
			if (pm.getPlayType() == 1) {
				StatService.onEvent(getApplicationContext(),
						"radio_ply_clk_fav", "电台播放页点击收藏", 1);
				RadioData dataObject = getPlayRadioData();
				if (dataObject != null) {
					CollectionBean cb = CollectionBean
							.convertRadio2CollectionBean(dataObject);
					if (cManager.isHaveCollection(dbHelper, cb.ChannelID) == CollectionManager.CollType.COLL_HAVE) {
						int ret = cManager.add(dbHelper, cb, "delete");
						AutoLoadManager autoManager = AutoLoadManager
								.getInstance();
						autoManager.deleteAlbum(cb.rid);
						if (ret > 0)
							CommUtils.showToast(this, "已取消收藏");

					} else {
						int ret = cManager.add(dbHelper, cb, "add");
						if (ret < 0)
							CommUtils.showToast(this, "收藏失败");
						else
							CommUtils.showToast(this, "已收藏");
					}
					SetSaveBtnState();
				}

			} else if (pm.getPlayType() == 2) {
				StatService.onEvent(getApplicationContext(),
						"audio_ply_clk_fav", "专辑播放页点击收藏", 1);
				BaseListData d = pm
						.getPlayListData();
				if (d != null && d instanceof AlbumChaptersListData) {
					AlbumChaptersListData ad = (AlbumChaptersListData) d;
					CollectionBean cb = CollectionBean.convertAlbum2CollectionBean(ad);
					if (cManager.isHaveCollection(dbHelper,
							ad.album.id) == CollectionManager.CollType.COLL_HAVE) {
						int ret = cManager.add(dbHelper, cb, "delete");
						if (ret > 0){
							CommUtils.showToast(this, R.string.Select_Save_delete);
							setTopDrawable(addButtontext, R.drawable.savechannel_album);
						}
					} else {
						int ret = cManager.add(dbHelper, cb, "add");
						if (ret < 0) {
							CommUtils.showToast(this, R.string.Select_Save_Failed);
							setTopDrawable(addButtontext, R.drawable.savechannel_album);
						} else {
							CommUtils.showToast(this, R.string.Select_Save_Succeed);
							setTopDrawable(addButtontext, R.drawable.havesavechannel_album);
						}
					}
				}
				SetSaveBtnState();
			} else if(pm.getPlayType() == 5){
			    RadioDetailsPageData data = (RadioDetailsPageData) pm.getPlayListData();
			    
			    if (data.radio != null) {
	                CollectionBean cb = CollectionBean
	                        .convertRadio2CollectionBean(data.radio);
	                if (cManager.isHaveCollection(dbHelper, cb.ChannelID) == CollectionManager.CollType.COLL_HAVE) {
	                     int ret = cManager.add(dbHelper, cb, "delete");
	                    if (ret > 0){
	                        CommUtils.showToast(this, "已取消收藏");
	                        setTopDrawable(addButtontext, R.drawable.savechannel);
	                    }
	                    
	                } else {
	                    int ret = cManager.add(dbHelper, cb, "add");
	                    if (ret < 0){
	                        CommUtils.showToast(this, "收藏失败");
	                    }else{
	                        CommUtils.showToast(this, "已收藏");
                            setTopDrawable(addButtontext, R.drawable.havesavechannel);
	                    }
	                    
	                }
	                SetSaveBtnState();
            }
                
			}
			break;
		}
		case R.id.downloadBtn:
			// Local audio cannot be downloaded. Types 1 and 5 open the program download screen;
			// types 2 and 3 need an SD card and an album list, and other list kinds only raise a
			// toast.
			if(CommUtils.isLocalFile(pm.getPlayUrl())){
			    Toast.makeText(this, "本地音频不可下载", Toast.LENGTH_SHORT).show();
			    break;
			}
			LogUtils.x(" PlayManager.getInstance().getPlayType()"+ PlayManager.getInstance().getPlayType());
			if (PlayManager.getInstance().getPlayType() == 1 ||
					PlayManager.getInstance().getPlayType() == 5) {
				ActivityUtils.startProgramDownLoadControlActivity(
						this, "",
						"");

			} else if (PlayManager.getInstance().getPlayType() == 3 ||
					PlayManager.getInstance().getPlayType() == 2) {
				BaseListData downList = PlayManager.getInstance().getPlayListData();
				if(!CommUtils.HaveSdcard()){
					CommUtils.showToast(this, "请插入SD卡");
					return;
				}
				if (downList != null) {
					AlbumChaptersListData data = null;
					if (downList instanceof AlbumChaptersListData) {
						data = (AlbumChaptersListData) downList;
					}
					if (data == null) {
						CommUtils.showToast(this, "该节目不可下载");
						break;
					}
					try {
						ActivityUtils
								.startAlbumDownLoadControlActivity(this,
										data.album.id, data.album.url);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} 

			break;
		case R.id.sterocontrlBtn:
			stereoControlPop.show(findViewById(R.id.allLayout));
			break;
		case R.id.btn_play_time:
		    
		    new Dialog_ClockStop(this).show();
		    
			break;
		case R.id.btn_share:
			// Local audio, type 4 recordings and type 3 local files cannot be shared; type 4 picks
			// its message by isRecordType. When online, the button toggles the share dialog,
			// loading it with the current item each time it opens.
			if(CommUtils.isLocalFile(pm.getPlayUrl())){
			    Toast.makeText(this, "本地音频不可分享", Toast.LENGTH_SHORT).show();
			    break;
			}
			if (pm.getPlayType() == 1) {
				StatService.onEvent(getApplicationContext(),
						"radio_ply_clk_share", "电台播放页点击分享", 1);
			} else if (pm.getPlayType() == 2) {
				StatService.onEvent(getApplicationContext(),
						"audio_ply_clk_share", "专辑播放页点击分享", 1);
			} else {
				if (pm.getPlayType() == 4) {
				    int tipId = R.string.Warn_record_cannot_share;
				    if (pm.isRecordType()) {
				        tipId = R.string.Warn_backplayfile_cannot_share;
                    }
					CommUtils.showToast(getApplicationContext(), tipId);
					return;
				} else if (pm.getPlayType() == 3) {
					
					AodData d = (AodData) pm.getCurPlayData();
					if (d.isLocalFile()) {
						CommUtils
								.showToast(
										getApplicationContext(),
										getResources().getString(
												R.string.Warn_dfile_cannot_share));
						return;
					}
				}
			}
			if (CommUtils.isConnect(getApplicationContext()) == false) {
				LogUtils.ShowToast(getApplicationContext(),
						getString(R.string.Warn_isp), Toast.LENGTH_LONG);
			} else {

				if (dialog_shared.isShowing()) {
					dialog_shared.cancel();
				} else {

					SharedData data = new SharedData();
					data.init(pm.getCurPlayData());

					dialog_shared.initSharedData(data, mHandler);
					dialog_shared.show();
				}

			}
			break;
            case R.id.menu_back_home:
                mMenuPopWindow.dismiss();
                ActivityUtils.startMainActivity(this, "");
                break;

		case R.id.menu_download_program:
		    ActivityUtils
		    .startProgramDownLoadControlActivity(
		    		this, "",
		            "");
			 mMenuPopWindow.dismiss();
			break;

		case R.id.menu_download_album: {
			// Dismisses the menu first, then needs an SD card before it opens the album download
			// screen for the playing list.
			mMenuPopWindow.dismiss();
			BaseListData downList = PlayManager.getInstance().getPlayListData();
            
			if(!CommUtils.HaveSdcard()){
				CommUtils.showToast(this, "请插入SD卡");
				return;
			}
            if(downList != null){
                AlbumChaptersListData data = null;
                if(downList instanceof AlbumChaptersListData){
                    data = (AlbumChaptersListData)downList;
                }
                ActivityUtils.startAlbumDownLoadControlActivity(this,data.album.id, data.album.url);    
            }
			
			break;
		}

		case R.id.menu_album_info:
			mMenuPopWindow.dismiss();
			if (pm.getPlayType() == 2) {
			ChaptersData data = (ChaptersData) pm.getCurPlayData();
			if (data.album != null) {
				ActivityUtils.startAlbumDetailsActivity(
						getApplicationContext(),
						data.album.url, data.album.id,
						false, data.album.name,
						data.album.sort_by);
			}
			}
			break;
		case R.id.menu_download_manager:
            mMenuPopWindow.dismiss();
			ActivityUtils.startDownLoadActivity(this);
			break;
		case R.id.menu_history:
            mMenuPopWindow.dismiss();
			ActivityUtils.startHistoryPlayActivity(this);
			break;
		case R.id.menu_dj_info:
			if (pm.getPlayType() == 2) {
				ChaptersData data = (ChaptersData) pm.getCurPlayData();
				if (data.album != null
						&& data.album.getAlbumDJData() != null
						&& !TextUtils
								.isEmpty(data.album.getAlbumDJData().id)) {
					ActivityUtils.startDjDetailsActivity(
							getApplicationContext(),
							data.album.getAlbumDJData());
				}
			}
			break;
		case R.id.menu_incommunity: {
		    GeneralBaseData data = pm.getCurPlayData();
            if(data instanceof ChaptersData && ((ChaptersData)data).album != null && !TextUtils.isEmpty(((ChaptersData)data).album.getAlbumCommunityID())){
                StringBuffer sb = new StringBuffer();
                CommUtils.addParam(sb, "mid", ""+((ChaptersData)data).album.getAlbumCommunityID());
                ActivityUtils.startWebView(this, GetConf.getInstance().getAlbumCommunityUrl(), "社区", sb.toString());
            }
            super.onClick(v);
            break;
		}
		case R.id.menu_like: {
			mMenuPopWindow.dismiss();
			// 点赞行为
			if(CommUtils.isLocalFile(pm.getPlayUrl())){
                Toast.makeText(this, "本地音频不可点赞", Toast.LENGTH_SHORT).show();
                break;
            }
			PraiseManager praise = PraiseManager.getInstance();
			PraiseData pd = new PraiseData();
			pd.albumID = pm.getCurPlayData().id;
			if(praise.isHavePraise(pd)){
				//当前已经点赞了
			    praise.deletPeraise(pd);
			}else{
				//当前还没有点赞 直接 增加和上传
			    praise.addPraise(pd);
                Toast.makeText(v.getContext(), "已点赞", Toast.LENGTH_SHORT).show();

                //上传当前已经点赞的状态
                 UpApraiseData data1 = new UpApraiseData();
                 data1.ari = pm.getCurPlayData().id;
                 data1.aro = "chapter";
                 data1.arv = "1";
                 ApraisePage page = new ApraisePage("", data1, null, null, false);
                 page.setShowWaitDialogState(false);
                 page.refresh(data1); 
			}
			break;
		}
		case R.id.menu_defualt_radio: {
			// The current station comes from the item for type 1 and from the schedule's radio for
			// type 5; other types leave it null and close the menu without a dialog. If it equals
			// the stored startup station, the dialog offers removal; otherwise it offers to make
			// it the startup station and enables that setting.
			mMenuPopWindow.dismiss();
			RadioListData rib = CommUtils.getRadioData();
			RadioData curRadioData = null;
			if (pm.getPlayType() == 1) {
				curRadioData = (RadioData) pm.getCurPlayData();
			}else if(pm.getPlayType() == 5){
			    RadioDetailsPageData data1 = (RadioDetailsPageData) pm.getPlayListData();
			    curRadioData = data1.radio;
			}
			final RadioData radioData = curRadioData;
			if (radioData == null) break;
			if (rib != null && (rib.getCurPlayData() != null) && rib.getCurPlayData().equals(radioData)) {
				new AlertDialog.Builder(NewPlayActivity.this)
						.setTitle("提示")
						.setMessage(
								"取消" + curRadioData.name + "为开机启动播放电台？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										DeleteRadio();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
			} else {
				new AlertDialog.Builder(NewPlayActivity.this)
						.setTitle("提示")
						.setMessage(
								"设置"
										+ curRadioData.name
										+ "为开机启动播放电台？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										SettingManager.getInstance().setDefualtEnable(true);
										AddedRadioToDefault(radioData);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
			}
			break;
		}
		case R.id.menu_set:
			mMenuPopWindow.dismiss();
			ActivityUtils
				.startMineSettingActivity(this);
			break;
		case R.id.menu_exit:
			CommUtils.exitApp(this);
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	
	// A paused player resumes, a stopped one replays its context with index -1, and a playing one
	// first ends any recording, resetting the record icon, and then pauses.
	private void play_or_pause_click(){
		PlayManager pm = PlayManager.getInstance();
		 if (pm.isPause()) {
			LogUtils.x("PlayActivity 继续播放");
			 pm.resume();
		 }else if (!pm.isStop()){
			 LogUtils.x("PlayActivity 暂停播放");
			 //判断当前的录音状态
			 if(pm.Recording()){
				 pm.StopToRecord();
				 CommUtils.setCacheImageResource(this, iv_five,
							R.drawable.new_play_record);
				 iv_five.setContentDescription("开始录音");
			 }
			 pm.pause();
		 }else if (pm.isStop()) {
			 LogUtils.x("PlayActivity 处于停止状态，开始播放");
			 pm.play(null, -1, this);
		 }
	}

	// Back first closes the stereo pop-up. Otherwise, with the main frame visible it finishes the
	// screen; with an overlay open it hides that fragment ("live" for types 1 and 5, "album" for
	// the rest) and shows the main frame again. Back is always reported as handled.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(stereoControlPop != null && stereoControlPop.popIsShow()){
				stereoControlPop.close();
			}else{
			PlayManager pm = PlayManager.getInstance();
			if(pm.getPlayType() == 1 ||pm.getPlayType() == 5){
			    if(play_main_frame.getVisibility() == View.VISIBLE){
			    ActivityUtils.finishUpToBottomActivity(this);
	                
			    }else{
    
	        		play_main_frame.setVisibility(View.VISIBLE);

	                FragmentManager fragmentManager = getSupportFragmentManager();
	                final PlayLiveBackReplayFragment liveFragment = (PlayLiveBackReplayFragment) fragmentManager
	                        .findFragmentByTag("live");
	                FragmentTransaction fragmentTransaction = fragmentManager
	                        .beginTransaction();
	                
	                fragmentTransaction.hide(liveFragment);
	               
	                fragmentTransaction.commit();
	                getSupportFragmentManager().executePendingTransactions();

			    }
			}else{
				
			if (play_main_frame.getVisibility() == View.VISIBLE) {
				ActivityUtils.finishUpToBottomActivity(this);
			} else {
				play_main_frame.setVisibility(View.VISIBLE);

				FragmentManager fragmentManager = getSupportFragmentManager();
				final PlayListFragment listFragment = (PlayListFragment) fragmentManager.findFragmentByTag("album");
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.hide(listFragment);
				fragmentTransaction.commit();
				getSupportFragmentManager().executePendingTransactions();
			}
			
			}
			}

			return result;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		// With needClear set, only CommUtils.clear runs after the callback is removed, and needClear
		// is reset. The steps below run only on the other path.
		super.onDestroy();
		PlayManager.getInstance().removePlayInfoChangeCallback(this);
		if (needClear) {
			needClear = false;
			CommUtils.clear(this);
		} else {
		    try{
			SDCardBroadcastReceiver.getInstance().detach(this);
			
			PlayManager pm = AnyRadioApplication.gPlayManager;
			if (pm != null) {
				pm.removeHandler(mHandler);
			}

			// Detaches the comment page from activities and handlers, so replies arriving after
			// this do not reach the closing screen.
			if (commPage != null) {
				commPage.delAllActivity();
				commPage.delAllHandler();
				commPage = null;
			}
			// Clearing the queue and setting the field to null makes later posts from the timer
			// task or the decode thread see null and stop.
			if (mHandler != null) {
				mHandler.removeCallbacksAndMessages(null);
				mHandler = null;
			}
		    }catch(Exception e){
		        
		    }
			
			// The background is removed before the bitmap is recycled, so the view no longer
			// points at it.
			if (play_main_frame != null) {
				play_main_frame.setBackgroundDrawable(null);
			}
		
			// 释放图片使用的资源
			if (bg != null && !bg.isRecycled()) {
				bg.recycle();
			}

			if (community != null) {
				community.stopPolling();
			}
			if (timer_playback != null) {
	            timer_playback.cancel();
	            timer_playback = null;
	        }
		}
	}

	/**
	 * 暂停
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Reads the ClearState extra into a local that nothing else reads.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			final boolean clearState = b.getBoolean("ClearState", false);
		}
	}

	@Override
	public void updataStopTimeText(String text) {
		if (stopTimeText != null) {
			String length_text = "";
			if (text.equals("") || text.equals("01") || text.equals("-1")) {
				stopTimeText.setVisibility(View.GONE);
			} else {

				stopTimeText.setVisibility(View.VISIBLE);
				String seconds = PrefUtils.getPrefString(this, "stopSeconds", "");
				String ji = PrefUtils.getPrefString(this, "stopJis", "");
				if (!seconds.equals("") && ji.equals("")) {
					length_text += text;
				} else if (seconds.equals("") && !ji.equals("")) {
					if (CommUtils.IntegerObject(text).intValue() > 0) {
						length_text += text+"集";
					}
				}
			}
			stopTimeText.setText(length_text);
		}
	}

	@Override
	protected void onResume() {
		// The ClearState extra skips all resume work. Otherwise type 1 sends a neutral appraisal
		// (flag 0), the collect button is refreshed, and one second later the title is redrawn and
		// RrfreshResumeMSG is posted after delayrefresh.
		super.onResume();
		Bundle b = getIntent().getExtras();
		boolean clearState = false;
		if (b != null) {
			clearState = b.getBoolean("ClearState", false);
			if (clearState){
				return;
			}
		}
		
        if (PlayManager.getInstance().getPlayType() == 1) {
            SendRaise2Server1(
                    PlayManager.getInstance().getCurPlayData().id,
                    0);
        }

		SetSaveBtnState();
		
		mHandler.postDelayed(new Runnable(){
		    
		    @Override
            public void run() {
                upPlayTitle();
                Message msg = new Message();
                msg.what = RrfreshResumeMSG;
                mHandler.sendMessageDelayed(msg, delayrefresh);
		    }}, 1000);
		
		
		// The stereo button shows only when a sound box is configured and StereoManager has a
		// current device.
		boolean isHide = true;//不可用
		if(GetConf.getInstance().gethavesond_box()){
		if(StereoManager.getInstance(this.getApplicationContext())
				.getCurDev() == null){
			isHide = true;
		}else{
			isHide = false;
		}
		}
		
		flushStereoConcorlView(!isHide);

	}


	
	// Resets the stop label; an empty string hides it.
	private void initSleep() {
		updataStopTimeText("");
	}

	// Refills the pager list; in both branches the only page is fragment2, and only non-radio
	// types give it the pager. The comment icon gets the same image either way.
	private void initFragmentViewPager() {
		PlayManager pManager = PlayManager.getInstance();
		int play_type = pManager.getPlayType();
		fragments.clear();
		if (play_type != 1 && play_type != 5) {
			if (play_type == 2) {
				CommUtils.setCacheImageResource(this, iv_weibo_comment, R.drawable.image_play_more);
			}
			fragments.add(fragment2);
			fragment2.setmPager(mPager);
			CommUtils.setCacheImageResource(this, iv_weibo_comment, R.drawable.image_play_more);
		} else {
			fragments.add(fragment2);
			CommUtils.setCacheImageResource(this, iv_weibo_comment, R.drawable.image_play_more);
		}

		if (adapter == null) {
			adapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
		}
		if (mPager != null && adapter != null) {
			mPager.setAdapter(adapter);
			mPager.setCurrentItem(0);
		}
	}

	/**
	 * 多个fragment可以使用fragmentStatementPageAdapter
	 */
	private class MyPagerAdapter extends FragmentStatePagerAdapter {
		private ArrayList<BaseFragment> fragments;

		public MyPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragments.get(arg0);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	// Item 0 opens details for the current type: type 1 stations that are not from the server only
	// get a toast, type 2 opens its album, type 3 opens AOD details unless the file is local, type
	// 4 only toasts. Item 1 shows the stop-timer dialog and item 2 opens the flow monitor.
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == 0) {
			PlayManager pm = PlayManager.getInstance();
			if (pm.getPlayType() == 1) {
				if (!pm.isFromSrvRadio()) {
					CommUtils.showToast(this, R.string.self_radio_not_supported);
					return super.onContextItemSelected(item);
				}
			} else {
				switch (pm.getPlayType()) {
				case 2:
					ChaptersData d = (ChaptersData) pm.getCurPlayData();
					ActivityUtils.startAlbumDetailsActivity(this, d.album);
					break;
				case 3:
					AodData aodData = (AodData) pm.getCurPlayData();
					// 即将播放的文件为本地下载文件
					if (aodData.isLocalFile()) {
						CommUtils.showToast(this, R.string.local_play_not_supported);
						break;
					}
					ActivityUtils.startAodDetailsActivity(this, pm.getCurPlayData());
					break;
				case 4:
					CommUtils.showToast(this, R.string.record_play_not_supported);
					break;
				default:
					break;
				}
			}
		}
		if (item.getItemId() == 1) {
			if (mDialog_ClockStop == null) {
				mDialog_ClockStop = new Dialog_ClockStop(this, this);
			}
			mDialog_ClockStop.show();
		}
		
		if (item.getItemId() == 2) {
			ActivityUtils.startActivity(this, FlowMonitor.class);
		}
		return super.onContextItemSelected(item);
	}

	// Waits for the first focus, so playback and the refresh start once the window is on screen;
	// later focus changes do nothing.
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    if(hasFocus){
	         if(isFistLoad){
	           delayedLogic(myIntent);
	           isFistLoad = false;
	         }
	     
	    }
	}
	// Builds the appraisal query for a radio id: ari is the id, aro is "radio", arv is the flag,
	// each URL-encoded, plus common parameters. The whole string is encrypted, then wrapped with
	// the action and JSON format, and the reply goes to mHandler.
	private void SendRaise2Server1(String id, int flag) {
		StatusesAPI statusApi = new StatusesAPI(null);
		String para1 = CommUtils.GetCommonParameter();
		String raiseType = "radio";
		String paraRaise = "ari=" + CommUtils.ToEncoder(id) + "&aro=" + CommUtils.ToEncoder(raiseType) + "&arv="
				+ CommUtils.ToEncoder(Integer.toString(flag)) + "&" + para1;
		paraRaise = CommUtils.GetEncryptPara(paraRaise);
		paraRaise = "action=appraiseRadio&" + paraRaise + "&format=json";
		LogUtils.DebugLog("paraRaise = " + paraRaise);
		statusApi.appRaiseRadio(paraRaise, mHandler);
	}

	private String toSubString(String str) {
		return CommUtils.getDeleteExtraName(str);
		
	}

	public void setSaveState() {
		SetSaveBtnState();
	}

	// A blank text becomes the default share sentence; texts over 61 characters keep their first
	// 57 plus "...", so a 70-character title becomes 60 characters.
	protected String getLenghtString(String subTitle) {
		if (TextUtils.isEmpty(subTitle.trim())) {
			subTitle = "我正在使用声波FM收听哦，一起来听吧！";
		} else if (subTitle.length() > 61) {
			subTitle = subTitle.substring(0, 57) + "...";
		}

		return subTitle;
	}

	// Returning false stops the system menu from opening; type 1 shows the screen's own popup menu
	// instead.
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		PlayManager pm = PlayManager.getInstance();
		if (pm.getPlayType() == 1) {
			showOrHideMenu(iv_weibo_comment);
		}

		return false;

	}
	
	// Scans forward from the entry after playIndex for the first program with a non-empty replay
	// address, returning its index or -1. Example: playIndex 3, entry 4 empty, entry 5 with an
	// address gives 5. Every entry is cast to ProgramData.
	public int getNextPlayBackProgram() {

		int playIndex = -1;
		BaseListData baseListData = PlayManager.getInstance()
				.getPlayListData();
		int index = baseListData.playIndex;
		for (int i = index + 1; i < baseListData.mList.size(); i++) {
			GeneralBaseData data = baseListData.mList.get(i);
			ProgramData program = (ProgramData) data;
			if (!TextUtils.isEmpty(program.playback_url)) {
				// 保存当前的第几个
				playIndex = i;
				break;
			}
		}
		return playIndex;
	}

	// Same scan backwards. It also resets radioProgramName to the current entry's name when
	// playIndex is in range, so calling it updates the subtitle source.
	public int getPrePlayBackProgram() {
		int playIndex = -1;
		BaseListData baseListData = PlayManager.getInstance()
				.getPlayListData();
		int index = baseListData.playIndex;
		
		if ( index < baseListData.mList.size()){
			radioProgramName = ((ProgramData) baseListData.mList.get(index)).name;
			LogUtils.d("sync playactivity title3 " + radioProgramName);
		}
		for (int i = index - 1; i >= 0; i--) {
			GeneralBaseData data = baseListData.mList.get(i);
			ProgramData program = (ProgramData) data;
			if (!TextUtils.isEmpty(program.playback_url)) {
				// 保存当前的第几个
				playIndex = i;
				break;
			}
		}
		return playIndex;
	}

	// Called to close an open overlay: shows the main frame and hides the "live" fragment for
	// types 1 and 5, or the "album" fragment for other types.
	public void closeFragment() {
		play_main_frame.setVisibility(View.VISIBLE);
		PlayManager pm = PlayManager.getInstance();
		if (pm.getPlayType() != 1 && pm.getPlayType() != 5) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			final PlayListFragment listFragment = (PlayListFragment) fragmentManager.findFragmentByTag("album");
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.hide(listFragment);

			fragmentTransaction.commit();
			getSupportFragmentManager().executePendingTransactions();
		} else {
			FragmentManager fragmentManager = getSupportFragmentManager();
			final PlayLiveBackReplayFragment liveFragment = (PlayLiveBackReplayFragment) fragmentManager
					.findFragmentByTag("live");
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.hide(liveFragment);

			fragmentTransaction.commit();
			getSupportFragmentManager().executePendingTransactions();
		}
	}

	// Drops a pending drag, so the next redraw uses the reported position.
	public void initSeek() {
		seekToPlace = 0;

	}

	// Forwards the text to the list and schedule fragments, the two overlays that show a title.
	@Override
	public void setTitle(String str) {
		if(fragment1!=null){
			fragment1.setTitle(str);
		}
		
		if(liveFragment1!=null){
			liveFragment1.setTitle(str);	
		}
	}

	public void setSubTitle(String str) {
		if(fragment1!=null){
	 	fragment1.setSubTitle(str);
		}
		if(liveFragment1!=null){
			liveFragment1.setSubTitle(str);
		}
	}

	// Unique transaction tag: the type followed by the current milliseconds, or only the
	// milliseconds when the type is null.
	private String buildTransaction(String type) {
		return type == null ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	
	// Enters the chat room of the current station for types 1 and 5, only when the schedule has
	// data and the station's chat room state is "open".
	private void enterChatRoom(){
		PlayManager pm = PlayManager.getInstance();
		if (pm.getPlayType() == 5 || pm.getPlayType() == 1) {
			RadioProgramSchedulePage page = pm.getRadioDetails(0);
			if (page != null && page.mData != null && page.mData.size() > 0) {
				String chat_room_id = page.getRadioData().chat_room_id;
				String chat_room_state = page.getRadioData().chat_room_enable;
				if("open".equals(chat_room_state))
				{
					ActivityUtils
					.startEntryChatRoomActivity
						(this,page.getRadioData());
				}
			}

		}
	}

	private void doShareToQQ(Bundle params) {
		tencent.shareToQQ(this, params, new IUiListener() {

			@Override
			public void onCancel() {
			}

			@Override
			public void onError(UiError e) {
			}

			@Override
			public void onComplete(Object response) {
				TaskManager.doShareTask(NewPlayActivity.this);
			}
		});
	}

	// Sets title, subtitle, bar thumb and label visibility for the play type. Both time labels are
	// made visible first, and type 1 hides them again for live programs.
	private void upPlayTitle() {
		PlayManager pm = PlayManager.getInstance();
		String programNameString = PlayManager.getInstance().getCurPlayData().name;
		int play_type = pm.getPlayType();
		BaseListData d = pm.getPlayListData();
		tv_play_length.setVisibility(View.VISIBLE);
		current_time.setVisibility(View.VISIBLE);
		switch (play_type) {
		case 1:
			if (title != null) {
				setTitle(toSubString(programNameString));
				title.setText(toSubString(programNameString));
				LogUtils.d("sync default radio title " + programNameString + " subTitle " + radioProgramName);
				// A type 1 item whose id is longer than 6 characters, or that has no program name,
				// counts as live: the thumb is replaced by an empty drawable, the bar is zeroed
				// and the time labels are hidden.
				if (TextUtils.isEmpty(radioProgramName) || pm.getCurPlayData().id.length() > 6) {
					radioProgramName = "直播中";
				}
				if (radioProgramName.equals("直播中")) {
					// 直播中不显示进度
					if (sb_progress_indicator != null) {
						sb_progress_indicator.setThumb(new BitmapDrawable());
						sb_progress_indicator.setProgress(0);
					}
					tv_play_length.setVisibility(View.INVISIBLE);
					current_time.setVisibility(View.INVISIBLE);
				} else {
					if (sb_progress_indicator != null) {
						sb_progress_indicator.setThumb(getResources().getDrawable(R.drawable.play_progress_thumb));
					}
					tv_play_length.setVisibility(View.VISIBLE);
					current_time.setVisibility(View.VISIBLE);
				}
				subTitle.setText(radioProgramName);
			}
			break;
		case 2:
			if (d instanceof AlbumChaptersListData) {
				AlbumChaptersListData add = (AlbumChaptersListData) d;
				if (title != null) {
					title.setText(add.album.name);
				}
				setSubTitle(add.album.name);
				if (subTitle != null) {
					subTitle.setVisibility(View.VISIBLE);
					subTitle.setText(toSubString(programNameString));
				}
				sb_progress_indicator.setThumb(getResources().getDrawable(R.drawable.play_progress_thumb));
			}
			break;
		case 3:
			try {
				AodData ddata = (AodData) pm.getCurPlayData();
				String path = ddata.url;
				// A local file takes its parent folder as the title: "/sdcard/x/Album/track.mp3"
				// splits into 5 parts, so part 3, "Album", is shown. Any exception in this branch
				// is ignored.
				if (ddata.isLocalFile()) {
					LogUtils.x("initAodListData path " + path);
					// 本地文件以所在目录名作为标题
					String[] value = path.split(File.separator);
					if (value.length > 2) {
						int len = value.length - 2;
						if (title != null) {
							title.setText(value[len]);
						}
					}
					if (subTitle != null) {
						subTitle.setVisibility(View.VISIBLE);
						subTitle.setText(toSubString(programNameString));
					}
				}
			} catch (Exception e) {
			}
			break;
		case 4: {
			RecordListData data = (RecordListData) PlayManager.getInstance().getPlayListData();
			RecordItemBean record = data.getCurRecordItemBean();
			if (record != null) {
				// A recording without a playback path shows its own name and "录音" with the time
				// parsed from showName; one with a path is titled by its folder like a local file.
				if (record.playbackPath.equals("")) {
					String timeString = "录音 " + getTime(record.showName);
					if (subTitle != null) {
						subTitle.setVisibility(View.VISIBLE);
						subTitle.setText(timeString);
					}
					if (title != null) {
						title.setText(record.chineseName);
					}
					break;
				}
				String[] value = record.playbackPath.split(File.separator);
				if (value.length > 2) {
					int len = value.length - 2;
					title.setText(value[len]);
				}
				if (subTitle != null) {
					subTitle.setVisibility(View.VISIBLE);
					subTitle.setText(toSubString(programNameString));
				}
			}
			break;
		}
		case 5:
			if (d instanceof RadioDetailsPageData) {
				RadioDetailsPageData add = (RadioDetailsPageData) d;
				if (add.radio != null) {
					title.setText(toSubString(add.radio.name));
					setTitle(toSubString(add.radio.name));
				} else {
					String programString = PlayManager.getInstance().getCurPlayData().name;
					title.setText(toSubString(programString));
					setTitle(toSubString(programString));
				}
			}
			if (subTitle != null) {
				subTitle.setVisibility(View.VISIBLE);
				subTitle.setText(radioProgramName);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 从录音文件名中解析出时间
	 */
	public String getTime(String name) {
		String time = "";
		String[] array = name.split("_");
		if (array != null && array.length > 1) {
			String[] array1 = array[1].split("[.]");
			if (array1 != null && array1.length >= 4) {
				time = array1[0] + ":" + array1[1] + ":" + array1[2];
			}
		}
		return time;
	}
	
	private TextView tv_play_length;
	private TextView current_time;
	
	// Sets the visibility only when it differs from the current one.
	private void setLoadingCircleVisibility(int isShow) {
		LogUtils.d("sync setLoadingCircleVisibility " + isShow);
		if (isShow != loadingCircle.getVisibility()) {
			loadingCircle.setVisibility(isShow);
		}
	}

	// true starts and false stops the animation of liveFragment2, if that fragment exists.
	private void setAnimationPlayOrStop(boolean flag) {
		if (flag) {
			if (liveFragment2 != null) {
				liveFragment2.playAnimation();
			}
		} else {
			if (liveFragment2 != null) {
				liveFragment2.stopAnimation();
			}
		}
	}
	
    // The sign handler compares against the text set here, so "已签到" also blocks another submission
    // on the same screen.
    private void setSignButtonState(boolean isSign){
        if(isSign){
            signButton.setText("已签到");
        }else{
            signButton.setText("签到");
        }
    }
    
    // Decodes the backdrop once and keeps it in bg; it is called from the decode thread started by
    // asynLoadBgImg.
    public Bitmap getBg() {
        if (bg == null) {
            bg = CommUtils.getImageResource(this,
                    R.drawable.newplay_mainpage_background);
        }
        return bg;
    }
    @Override
    public void playInfoChanged() {
        changePraiseBtn();
    }

    @Override
    public void playIndexChanged() {
        changePraiseBtn();
    }
    
    /** SD卡状态变化时停止录音 */
	@Override
	public void update(boolean isAvailable) {
		// Any change of SD card state, available or not, ends a running recording.
		PlayManager pm = PlayManager.getInstance();
		if(pm.Recording()){
			pm.StopToRecord();
		}
	}
	
	@Override
	public String getCreateCommunityAlbumId() {
		PlayManager pm = PlayManager.getInstance();
		GeneralBaseData gbd = pm.getCurPlayData();
		if(gbd instanceof ChaptersData){
			ChaptersData cd = (ChaptersData) gbd;
			if(cd.album!=null){
				return cd.album.id;
			}
			
		}
		return gbd.id;
    }
	// Resource errors are caught and printed, so a bad id leaves the old image.
	private void setImageViewResource(ImageView iv, int resId) {
		try {
			iv.setImageResource(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//自定义的控制盒
	private StereoControlPop stereoControlPop;
	private TextView sterocontrlBtn;
	
    // Only the stereo button's visibility changes; a call before init has found the button does
    // nothing.
    private void flushStereoConcorlView(boolean isShow){
    	if(sterocontrlBtn != null){
			if(isShow){
				sterocontrlBtn.setVisibility(View.VISIBLE);
			}else{
				sterocontrlBtn.setVisibility(View.GONE);
			}
    	}
	}
    
    @Override
    protected void initHandler() {
		super.mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case StereoManager.CONNECT_STEREO_OK:
					flushStereoConcorlView(true);
				break;
				case StereoManager.STEREO_DISCONNECT:
					flushStereoConcorlView(false);
				break;
				default:
				break;
				}
			}
		
		};
	}
	
    private void setTopDrawable(TextView textView, int id) {
        Drawable drawable = getResources().getDrawable(id);
        // 调整Drawable边界,否则不会显示图片
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        // 将这个图片设为Drawable对象的上方图片
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    /******************************** 新浪微博分享回调 *****************************************/
    private Dialog_shared dialog_shared;

    @Override
    public void onResponse(BaseResponse baseResp) {
        switch (baseResp.errCode) {
            case 0:
                // 成功
                TaskManager.doShareTask(this);
                CommUtils.showToast(this, "发布成功");
                finish();
                break;
            case 1:
                // 取消
                CommUtils.showToast(this, "发布取消");
                finish();
                break;
            case 2:
                // 失败
                CommUtils.showToast(this, "发布失败");
                finish();
                break;
            default:
                break;
        }

    }

	// For types 2, 3 and 4 the previous button looks enabled only when PlayManager has a previous
	// item; type 5 needs an earlier program with a replay address; other types always look
	// enabled.
	private void init_iv_second(){
		if(iv_second!=null){
			PlayManager pm = PlayManager.getInstance();
			if(pm.getPlayType()==2||pm.getPlayType()==3||pm.getPlayType()==4){
				if(pm.getPrePlayData()!=null){
					CommUtils.setCacheImageResource(this, iv_second, R.drawable.prior_play);
				}else{
				    CommUtils.setCacheImageResource(this, iv_second, R.drawable.pre_playbtn_false);
				}
			}else if(pm.getPlayType() == 5){
				if(getPrePlayBackProgram()>=0){
					CommUtils.setCacheImageResource(this, iv_second, R.drawable.prior_play);
				}else{
				    CommUtils.setCacheImageResource(this, iv_second, R.drawable.pre_playbtn_false);
				}
			}else{
				CommUtils.setCacheImageResource(this, iv_second, R.drawable.prior_play);
			}
		}
	}
	// Mirror of init_iv_second for the next button, using the next item or the next program with a
	// replay address.
	private void init_iv_four(){
		if(iv_four!=null){
			PlayManager pm = PlayManager.getInstance();
			if(pm.getPlayType()==2||pm.getPlayType()==3||pm.getPlayType()==4){
				if(pm.getNextPlayData()!=null){
					CommUtils.setCacheImageResource(this, iv_four, R.drawable.next_play);
				}else{
				    CommUtils.setCacheImageResource(this, iv_four, R.drawable.next_playbtn_false);
				}
			}else if(pm.getPlayType() == 5){
				if(getNextPlayBackProgram()>=0){
					CommUtils.setCacheImageResource(this, iv_four, R.drawable.next_play);
				}else{
				    CommUtils.setCacheImageResource(this, iv_four, R.drawable.next_playbtn_false);
				}
			}else{
				CommUtils.setCacheImageResource(this, iv_four, R.drawable.next_play);
			}
		}
	}
}
