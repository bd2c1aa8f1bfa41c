/*
 * Shows one community post as a 1x1 tile (title, flags, reply count, time) and rotates through
 * several posts on the main thread. startPolling schedules a handler message. Each message slides
 * the animated layout upward, binds the next post when the slide ends, and schedules the next
 * message. The index field is shared by the handler and pollingView, and stopPolling resets it to
 * 1. Tapping the tile opens the community web page of the post currently bound.
 */
package InternetRadio.all;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soltetro.protocol.PostsData;
import cn.soltetro.utils.ActivityUtils;
import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.GetConf;

import java.util.ArrayList;

/**
 * 1x1的社区触发入口
 */
public class Layout_CommunityItem_Enter_1x1 extends LinearLayout {
	private Context mContext;
	/**
	 * Position of the next post to show, taken modulo the list size. It starts at 1 because
	 * updateView(list) binds post 0 first.
	 */
	private int index = 1;
	private final int MSG_POLLING = 1000;
	private final int time_polling = 5000; // 轮询时间
	private final int time_animation = 800; // 翻滚动画持续时间

	// 此社交类型专用
	TextView top,offline,online,essence,title,date,browse;
	View layout_animation, mRootView;
	private ArrayList<PostsData> datas;

	public void changeHeight(int h) {
	}

	/**
	 * Needs the TextViews that initUI binds, which both constructors call first.
	 */
	public void setTextColor(int color) {
		title.setTextColor(color);
		browse.setTextColor(color);
		date.setTextColor(color);
	}

	private void initUI() {
		mRootView = LayoutInflater.from(mContext).inflate(R.layout.item_community_enter, this);
		top = (TextView) mRootView.findViewById(R.id.item_community_top_tv);
		layout_animation = mRootView.findViewById(R.id.layout_animation);
		essence = (TextView) mRootView.findViewById(R.id.item_community_essence_tv);
		online = (TextView) mRootView.findViewById(R.id.item_community_online_tv);
		offline = (TextView) mRootView.findViewById(R.id.item_community_offline_tv);
		title = (TextView) mRootView.findViewById(R.id.item_community_title_tv);
		date = (TextView) mRootView.findViewById(R.id.item_community_date_tv);
		browse = (TextView) mRootView.findViewById(R.id.item_community_browse_tv);
				
	}

	/**
	 * A null or empty list is ignored, and the previous posts and the tile's content are kept.
	 */
	public void updateView(ArrayList<PostsData> datas) {
		if (datas != null && datas.size() > 0) {
			this.datas = datas;
			updateView(datas.get(0));
		}
	}
	
	private void updateView(final PostsData data) {
		if (data != null) {
			// The listener is replaced on each bind, so a tap always follows the post shown at
			// that moment.
			mRootView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					StringBuffer sb = new StringBuffer();
					// The community id travels twice: as an "id" query on the URL and as an "mid"
					// parameter string passed separately to the web view.
					CommUtils.addParam(sb, "mid", "" + data.community_id);
					String communityUrl = GetConf.getInstance().getAlbumCommunityUrl();
					communityUrl = communityUrl + "?id=" + data.community_id; 
					ActivityUtils.startWebView(mContext, communityUrl, "社区", sb.toString());
				}
			});

			title.setText(data.post_title);
			top.setVisibility(data.is_top ? VISIBLE : GONE);
			online.setVisibility(data.is_online ? VISIBLE : GONE);
			offline.setVisibility(data.is_offline ? VISIBLE : GONE);
			essence.setVisibility(data.is_essence ? VISIBLE : GONE);

			browse.setText("" + data.reply_count + "条回复");
			date.setText(CommUtils.getTimeDisplay(data.modify_time, mContext));
		}
	}

	public void startPolling() {
		// Does nothing with fewer than two posts. Calling stopPolling first drops any pending
		// message, so repeated calls do not stack loops. The first tick comes after 800 + 5000 =
		// 5800 ms.
		if (datas != null && datas.size() > 1) {
			stopPolling();
			handler.sendEmptyMessageDelayed(MSG_POLLING, time_animation + time_polling);
		}
	}

	protected void pollingView() {

		if (datas != null && datas.size() > 1) {
			// For example, with 3 posts, index values 1, 2, 3 and 4 pick positions 1, 2, 0 and 1.
			final int pos = index % datas.size();
			final PostsData data = datas.get(pos);
			Animation animation = createAnimation();
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// No fill-after is set, so the layout returns to its resting place when the
					// slide ends, and the next post is bound at that same moment.
					animation.cancel();
					updateView(data);
				}
			});
			layout_animation.startAnimation(animation);
		}
	}

	private Animation createAnimation() {
		// Moves the layout from its own position to one full own-height upward, taking 800 ms.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		animation.setDuration(time_animation);
		return animation;
	}

	public void stopPolling() {
		index = 1;
		handler.removeMessages(MSG_POLLING);
	}

	private Handler handler = new Handler(Looper.getMainLooper()) {
		public void dispatchMessage(android.os.Message msg) {
			// Once the hosting Activity is finishing, the message is dropped and polling stops, so
			// no further ticks are scheduled.
			if (mContext instanceof Activity) {
				Activity activity = (Activity) mContext;
				if (activity.isFinishing()) {
					stopPolling();
					return;
				}
			}
			super.dispatchMessage(msg);

			switch (msg.what) {
			case MSG_POLLING:
				// pollingView captures its position before index is incremented. The next tick is
				// then scheduled another 5800 ms later.
				pollingView();
				index++;
				handler.sendEmptyMessageDelayed(MSG_POLLING, time_animation + time_polling);
				break;
			}
		};
	};

	public Layout_CommunityItem_Enter_1x1(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initUI();
	}

	/**
	 * Binds a single post without setting the list, so polling cannot start until updateView is
	 * given a list of two or more posts.
	 */
	public Layout_CommunityItem_Enter_1x1(Context context, PostsData data) {
		super(context);
		mContext = context;
		initUI();
		updateView(data);
	}

}
