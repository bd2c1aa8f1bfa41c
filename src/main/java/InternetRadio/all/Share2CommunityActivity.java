/*
 * Lets the user pick a community and post the item passed in the "data" extra as SharedData.
 * checkIntent fills the preview and starts up to four requests: communities linked to the DJ or
 * album, all communities (paged), and the user's followed communities. All of them report to one
 * main-looper handler. The handler passes each list to listAdapter, which merges the lists into
 * one sectioned sticky list with a single ticked row. Tapping send builds UpSendPostData from the
 * ticked community, the text or hint, the item and the share title. The SendPostPage reply then
 * returns post_id through setResult(RESULT) and closes the page.
 */
package InternetRadio.all;

import InternetRadio.all.layout.LayoutShareTypeShow;
import InternetRadio.all.lib.BaseFragmentActivity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import cn.soltetro.protocol.AlbumData;
import cn.soltetro.protocol.ChaptersData;
import cn.soltetro.protocol.DjData;
import cn.soltetro.protocol.GetAllCommunityPage;
import cn.soltetro.protocol.GetCommunityAlbumPage;
import cn.soltetro.protocol.GetCommunityDjPage;
import cn.soltetro.protocol.GetMyCommunityListPage;
import cn.soltetro.protocol.MoreData;
import cn.soltetro.protocol.PostsCommunityInfo;
import cn.soltetro.protocol.ProgramData;
import cn.soltetro.protocol.RadioData;
import cn.soltetro.protocol.SendPostPage;
import cn.soltetro.protocol.UpSendPostData;
import cn.soltetro.stickylist.CustomStickyListHeadersAdapter;
import cn.soltetro.stickylist.CustomStickyListHeadersListView;
import cn.soltetro.thirdparty.SharedData;
import cn.soltetro.utils.ActivityUtils;
import cn.soltetro.utils.CommUtils;

import java.util.ArrayList;

/**
 * 选择分享到的社区
 */
public class Share2CommunityActivity extends BaseFragmentActivity {
	private CustomStickyListHeadersListView sListView;
	private listAdapter adapter;
	private View moreView;
	private SharedData sharedData; //分享数据
	private GetCommunityDjPage getCommunityDjPage;
	private GetCommunityAlbumPage getCommunityAlbumPage;
	private GetAllCommunityPage getAllCommunityPage;
	private GetMyCommunityListPage getMyCommunityListPage;
	private SendPostPage sendPostPage;//分享
	private Object requestedMore; // the page the footer last asked for

	private EditText editText;
	private TextView btn_send;
	private LayoutShareTypeShow layout_detail; //分享信息
	
	/**
	 * Used as the resultCode in onResult, so the calling screen must compare against this value to
	 * read post_id.
	 */
	public static final int RESULT = 10055;
	
    /**
     * Bound to the main looper, so adapter updates and toasts run on the UI thread whichever
     * thread posts the result.
     */
    private Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void dispatchMessage(Message msg)
        {
            super.dispatchMessage(msg);
            switch (msg.what)
            {
			// Each request reports on two codes that are handled the same way. The list is read
			// from the mDatas field of the page object that made the request.
			case 22150:
			case 22152:
				onGetLinkedCommunity(getCommunityDjPage.mDatas);//获取关联的社区
				break;
			case 23150:
			case 23152:
				onGetLinkedCommunity(getCommunityAlbumPage.mDatas);//获取关联的社区
				break;	
			case 24150:
			case 24152:
				onGetALLCommunity();
				break;	
			case 24151:
				// A failed page is asked for again on the next tap of the footer.
				getAllCommunityPage.moreData = requestedMore;
				break;
				
			case 2150:
			case 2152:
				onGetMycommunityListPage();//获取所有我关注的社区
				break;	
				
			case 232150:
			case 232152:
				// A successful reply for a community that cannot be shared to keeps the page open,
				// so the user can choose another community.
				if (sendPostPage.is_gaged) {//提示无法分享
					Toast.makeText(Share2CommunityActivity.this, "暂时无法分享到该社区，请选择其它社区", Toast.LENGTH_SHORT).show(); 
				}else {
					onResult(sendPostPage.post_id);//直接返回ID
				}
				break;
				
			case 232151:
				// Only arg1 100221 together with obj text "NotJoinInCmmunityException" keeps the
				// page open. Any other failure, for example arg1 500, closes the page with an
				// empty post_id.
				if(msg.arg1 == 100221 &&msg.obj!=null && msg.obj.toString().equals("NotJoinInCmmunityException")){
					Toast.makeText(Share2CommunityActivity.this, "暂时无法分享到该社区，请选择其它社区", Toast.LENGTH_SHORT).show(); 
				}else {
					onResult("");
				}
				break;
				
            default:
                break;
            }
        }
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_community);
		initUI();
		checkIntent(getIntent());
	}
	
	/**
	 * The caller receives post_id in the "post_id" extra; failures pass "".
	 */
	protected void onResult(String post_id) {
		Intent intent = new Intent();
		intent.putExtra("post_id", post_id);
		setResult(RESULT, intent);
		ActivityUtils.finishActivity(this);
	}

	private void onGetALLCommunity() {
		if (getAllCommunityPage != null){
			// The footer is hidden once the last page has no moreData, and shown again while
			// another page exists.
			moreView.setVisibility(getAllCommunityPage.moreData == null  ? View.GONE : View.VISIBLE);
			adapter.updateAllCommunity(getAllCommunityPage.mDatas);
		}
	}

	protected void onGetLinkedCommunity(ArrayList<PostsCommunityInfo> mDatas) {
		// A null or empty result is ignored, so rows shown earlier stay in place.
		if (mDatas != null && mDatas.size() > 0 && adapter != null) {
			adapter.updateLinkedCommunity(mDatas);
		}
	}

	protected void onGetMycommunityListPage(){
		if (getMyCommunityListPage != null && getMyCommunityListPage.mDatas!=null && 
				getMyCommunityListPage.mDatas.size()>0 && adapter != null) {
			adapter.updateMyFocusCommunity(getMyCommunityListPage.mDatas);
		}
	}



	private void initUI() {
		initTitleBar();
		setTitle("分享到社区");
		mRight2Btn.setVisibility(View.GONE);
		
		layout_detail = (LayoutShareTypeShow) findViewById(R.id.layout_detail);
		btn_send = (TextView) findViewById(R.id.btn_send);
		// Clicks on btn_send are handled by this activity's onClick below.
		btn_send.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.editText);
		sListView = (CustomStickyListHeadersListView) this.findViewById(R.id.list);
		// The footer is added before setAdapter, as older ListView versions require.
		sListView.addFooterView(getMoreView());
		adapter = new listAdapter();
		sListView.setAdapter(adapter);
	}

	private View getMoreView(){
		View view = LayoutInflater.from(this).inflate(R.layout.search_all_more, null);
		moreView = view.findViewById(R.id.title);
		((TextView)moreView).setText("点击加载更多");
		view.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				if (getAllCommunityPage != null && getAllCommunityPage.moreData != null) {
					requestedMore = getAllCommunityPage.moreData;
					// The id of the MoreData from the last reply selects the next page to load.
					getAllCommunityPage.refresh(((MoreData) getAllCommunityPage.moreData).id);
					// Cleared right after the request so repeated taps do not ask for the same
					// page again. onGetALLCommunity shows the footer again if the next page has
					// more; a failed request puts the page back.
					getAllCommunityPage.moreData = null;
				}
			}
		});
		
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			tryShared();
			break;

		default:
			break;
		}
		
		// Every click is also passed on to the base class after it is handled here.
		super.onClick(v); 
	}

	private void tryShared() {
		if (checkOK()) {
			UpSendPostData upData = new UpSendPostData();
			upData.mid = adapter.getCheckedData().id;
			String content = editText.getText().toString();
			// An empty text box posts the hint that updateUI chose for the item type.
			if (TextUtils.isEmpty(content)) {
				content = editText.getHint().toString();
			}
			upData.content = content;
			upData.baseData = sharedData.baseData;
			upData.ptt = layout_detail.getShareTitle();
			sendPostPage = new SendPostPage(handler);
			sendPostPage.setShowWaitDialogState(false);
			sendPostPage.refresh(upData.getUploadString());
		}
		
	}

	private boolean checkOK() {
		boolean ret = false;
		
		// getCheckedData returns the row at checkedPos, which starts at 0. So once the list has
		// any row, this passes even if the user never ticked one.
		if (adapter.getCheckedData() != null) {
			ret = true;
		}else {
			Toast.makeText(this, "请选择要分享到的社区", Toast.LENGTH_SHORT).show();
		}
		return ret;
	}

	private void checkIntent(Intent intent) {
		
		if (intent != null) {
			// Only a SharedData extra fills the page and starts the requests. Any other extra
			// leaves the list empty.
			Object obj = intent.getSerializableExtra("data");
			if (obj != null) {
				if (obj instanceof SharedData) {
					sharedData = (SharedData) obj;
				}
				
				if (sharedData != null) {
					updateUI();
					refreshPages();
				}
				
			}
		}
	}

	private void refreshPages() {
		// A DJ is looked up by its own id, a chapter by its album's id, and an album by its own
		// id. Other types, such as program or radio, start no linked-community request, so that
		// section stays empty.
		if (sharedData.baseData instanceof DjData) {//主播，分享的时候他要看到关注他的社区
			getCommunityDjPage = new GetCommunityDjPage(handler);
			getCommunityDjPage.setShowWaitDialogState(false);
			getCommunityDjPage.refresh(sharedData.baseData.id);
		}else {
			String id = "";
			if (sharedData.baseData instanceof ChaptersData) {//音频
				ChaptersData data = (ChaptersData) sharedData.baseData;
				id = data.album.id;
			}else if (sharedData.baseData instanceof AlbumData) {
				id = sharedData.baseData.id;
			}
			if (!TextUtils.isEmpty(id)) {
				getCommunityAlbumPage = new GetCommunityAlbumPage(handler);
				getCommunityAlbumPage.setShowWaitDialogState(false);
				getCommunityAlbumPage.refresh(id);
			}
		}
		
		getAllCommunityPage = new GetAllCommunityPage(handler);
		getAllCommunityPage.setShowWaitDialogState(false);
		// The list of all communities starts at page "1". The followed list is asked for with ""
		// and keeps its default wait-dialog setting.
		getAllCommunityPage.refresh("1");
		
		getMyCommunityListPage = new GetMyCommunityListPage(handler);
		getMyCommunityListPage.refresh("");
	}


	private void updateUI() {
		// The program, radio and chapter types share one hint; a type outside these five sets no
		// hint.
		layout_detail.refresh(sharedData.baseData);
		
		if (sharedData.baseData != null) {
			if (sharedData.baseData instanceof AlbumData) {
				editText.setHint("听一次就能爱上的专辑，一般人我不告诉他");
			}else if (sharedData.baseData instanceof ProgramData) {
				editText.setHint("没听完就来分享了，真心不错，推荐");
			}else if (sharedData.baseData instanceof RadioData) {
				editText.setHint("没听完就来分享了，真心不错，推荐");
			}else if (sharedData.baseData instanceof ChaptersData) {
				editText.setHint("没听完就来分享了，真心不错，推荐");
			}else if (sharedData.baseData instanceof DjData) {
				editText.setHint("有这么个主播，不仅颜值高做的节目也好，试听下吧");
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Keeps three source lists plus listDatas, which joins them in the order linked, followed,
	 * all. sectionIndices holds where each section starts in listDatas and is rebuilt on every
	 * merge.
	 */
	class listAdapter extends BaseAdapter implements CustomStickyListHeadersAdapter, SectionIndexer{
		private ArrayList<PostsCommunityInfo> listDatas;
		private ArrayList<PostsCommunityInfo> linkedDatas;
		private ArrayList<PostsCommunityInfo> myFocusDatas;
	    private ArrayList<PostsCommunityInfo> allDatas;
	    private int[] sectionIndices;
	    /**
	     * A list index. Until the user ticks a row it points at whatever row sits there; a ticked
	     * community is followed to its new row by updatelistDatas.
	     */
	    private int checkedPos = 0; //默认选择第一个
	    private PostsCommunityInfo checkedData; // the community the user ticked
		@Override
		public int getCount() {
			return listDatas.size();
		}
		
		private String[] headStrings = {"推荐分享社区","我关注的社区", "选择更多社区"};
		public listAdapter() {
			listDatas = new ArrayList<PostsCommunityInfo>();
			linkedDatas = new ArrayList<PostsCommunityInfo>();
			myFocusDatas = new ArrayList<PostsCommunityInfo>();
			allDatas = new ArrayList<PostsCommunityInfo>();
		}
		
		/**
		 * Rebuilds the joined list and moves the tick to wherever the ticked community now sits,
		 * using indexOf and therefore PostsCommunityInfo.equals. Example: the user ticks row 4,
		 * then two linked communities arrive, so checkedPos becomes 6. A community that is no
		 * longer found leaves checkedPos unchanged.
		 */
		public void updatelistDatas() {
			listDatas.clear();
			listDatas.addAll(linkedDatas);
			listDatas.addAll(myFocusDatas);
			listDatas.addAll(allDatas);
			int pos = listDatas.indexOf(checkedData);
			if (pos >= 0) {
				checkedPos = pos;
			}
			sectionIndices = getHeadItemPos();
			notifyDataSetChanged();
		}
		
		public void updateLinkedCommunity(ArrayList<PostsCommunityInfo> datas){
			if (datas != null && datas.size() > 0) {
				// The linked and followed lists are replaced whole. A list equal to the current
				// one skips the rebuild.
				if (!linkedDatas.equals(datas)) {
					linkedDatas = datas;
					updatelistDatas();
				}
			}
		}
		
		public void updateAllCommunity(ArrayList<PostsCommunityInfo> datas){
			if (datas != null && datas.size() > 0) {
				// Pages of all communities are appended, so allDatas grows with each page. The
				// equality check compares the whole list gathered so far with the new page.
				if (!allDatas.equals(datas)) {
					allDatas.addAll(datas);
					updatelistDatas();
				}
			}
		}
		
		public void updateCheckedPos(int pos){
			this.checkedPos = pos;
			// Storing the community as well as the position lets updatelistDatas follow it when
			// rows shift.
			this.checkedData = getItem(pos);
			notifyDataSetChanged();
		}
		
		public void updateMyFocusCommunity(ArrayList<PostsCommunityInfo> datas){
			if (datas != null && datas.size() > 0) {
				if (!myFocusDatas.equals(datas)) {
					myFocusDatas = datas;
					updatelistDatas();
				}
			}
		}

		@Override
		public PostsCommunityInfo getItem(int position) {
			return listDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(null == convertView){
				TextView textView = new TextView(Share2CommunityActivity.this);
				int one = CommUtils.dip2px(Share2CommunityActivity.this, 1);
				// Row height is 43dp and the left padding is 18dp, both from the pixel size of
				// 1dp.
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 43*one);
				textView.setLayoutParams(lp);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				textView.setTextColor(getResources().getColor(R.color.default_text_1));
				textView.setPadding(18 * one, 0, 9, 0);
				textView.setBackground(getResources().getDrawable(R.drawable.selector_color_list));
				convertView = textView;
			}
			
			
			TextView textView = (TextView) convertView;
			PostsCommunityInfo data = getItem(position);
			textView.setText(data.name);
			
			// Only the row at checkedPos shows the check icon. setBounds is needed because
			// setCompoundDrawables uses the drawable's existing bounds.
			if (checkedPos == position) {//当前选中项
				Drawable drawable = getResources().getDrawable(R.drawable.icon_list_checked);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				textView.setCompoundDrawables(null, null, drawable, null);
			}else {
				textView.setCompoundDrawables(null, null, null, null);
			}
			
			// The listener is set on every bind because a recycled view may now show a different
			// position.
			textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Communities marked is_gaged can never be ticked; tapping one only shows a
					// toast.
					if (getItem(position).is_gaged) {//能否分享
						Toast.makeText(Share2CommunityActivity.this, "暂时无法分享到该社区，请选择其它社区", Toast.LENGTH_SHORT).show(); 
					}else {
						 updateCheckedPos(position);	
					}
				}
			});
			return convertView;
		}

		@Override
		public View getHeaderView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView =  LayoutInflater.from(Share2CommunityActivity.this).inflate(R.layout.layout_share_list_head,null);
			}
			
			TextView textView = (TextView)convertView.findViewById(R.id.title);
			// The header text comes from headStrings, picked by the row's section, 0 to 2.
			textView.setText(headStrings[getSectionForPosition(position)]);
			return convertView;
		}

		@Override
		public Object[] getSections() {
			return null;
		}

		@Override
		public long getHeaderId(int position) {
			// Rows in the same section share one header id, so they share one sticky header.
			return getSectionForPosition(position);
		}

		@Override
		public int getPositionForSection(int section) {
			// A negative section is read as section 0.
			if (section>=3) {
				section = sectionIndices[sectionIndices.length - 1];
			}else if (section<0) {
				section = 0;
			}
			return sectionIndices[section];
		}
		
		//获取1，2，3的项在所有项中的位置
		private int[] getHeadItemPos() {
			// Builds the three section starts, with -1 marking a section that does not start at a
			// real row. Example: 2 linked and 3 followed give {0,2,5}; 0 linked and 3 followed
			// give {-1,0,3}. The third section always starts after the first two.
			int pos1 = -1, pos2 = -1, pos3 = -1;
			if (linkedDatas.size() > 0) {
				pos1 = 0;
			}
			
			if (pos1 == 0) {
				pos2 = linkedDatas.size();
			}else {
				if (myFocusDatas.size()>0) {
					pos2 = 0;
				}
			}
			pos3 = myFocusDatas.size() +linkedDatas.size();
			
			return new int[] {pos1 , pos2, pos3};
		}
		
		 @Override
		 public int getSectionForPosition(int position) {
	        // Returns one less than the first start that lies above the position, or the last
	        // section if there is none. With {0,2,5}: position 1 gives 0, position 3 gives 1 and
	        // position 7 gives 2. With {-1,0,3}, position 1 gives 1.
	        int index = -1;
	        for (int i = 0; i < sectionIndices.length; i++) {
	            if (position < sectionIndices[i]) {
	                index = i - 1;
	                return index;
	            }
	        }
	        
	        index = sectionIndices.length - 1;
	        return index;
	    }
		
		public PostsCommunityInfo getCheckedData(){
			// Returns null when the list is empty or checkedPos is past its end; otherwise it
			// returns the row at checkedPos.
			return listDatas.size()> 0 ?  (listDatas.size() > checkedPos ? listDatas.get(checkedPos) : null) : null;
		}
		 
		
	 }
	}
