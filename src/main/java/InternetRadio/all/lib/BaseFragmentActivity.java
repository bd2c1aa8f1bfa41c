/*
 * Common base for the app's activities. It tracks every live instance so all can be finished at
 * once, builds a drop-down menu whose visible items each subclass lists in mCurActivityShowMenu,
 * and wires the title bar's back and menu buttons. Subclasses call setContentView and then
 * initTitleBar before relying on setTitle or mRight2Btn. A single onClick handles the title
 * buttons and every menu item.
 */
package InternetRadio.all.lib;

import java.util.ArrayList;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import InternetRadio.all.Dialog_shared_Success;
import InternetRadio.all.R;
import InternetRadio.all.Share2CommunityActivity;
import cn.soltetro.protocol.BasePage;
import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.protocol.PostsListPage;
import cn.soltetro.protocol.RadioData;
import cn.soltetro.utils.ActivityUtils;
import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.PlayManager;
import cn.soltetro.utils.PrefUtils;

public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Error modes for setErrorType; sendError reports ERRORMODELIVE as "live" and any other value
     * as "album".
     */
    public static final int ERRORMODELIVE = 0;
    public static final int ERRORMODEALBUM = 1;
    /**
     * Static registry filled in onCreate and emptied in onDestroy; finishAll walks it.
     */
    private static final ArrayList<BaseFragmentActivity> liveActivities = new ArrayList<BaseFragmentActivity>();
    protected int count;
    protected String djname;
    protected int mCurActivityResId;
    protected ArrayList<Integer> mCurActivityShowMenu = new ArrayList<Integer>();
    protected PopupWindow mMenuPopWindow;
    protected PostsListPage mPostsListPage;
    protected View mRight2Btn;
    protected boolean needClear;
    private final ArrayList<Handler> handlers = new ArrayList<Handler>();
    private ProgressDialog waitDialog;
    private TextView titleText;
    private int errorType;

    public static void finishAll(boolean clear) {
        // Iterates a copy, so removals from the registry during onDestroy cannot disturb the loop.
        for (BaseFragmentActivity a : new ArrayList<BaseFragmentActivity>(liveActivities)) {
            // needClear can only be switched on here; a false argument never resets it.
            a.needClear = a.needClear || clear;
            a.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveActivities.add(this);
        // Every direct child of the pop_menu root gets this activity as click listener, so the
        // root must be a ViewGroup of menu items.
        View menu = getLayoutInflater().inflate(R.layout.pop_menu, null);
        ViewGroup items = (ViewGroup) menu;
        for (int i = 0; i < items.getChildCount(); i++) {
            items.getChildAt(i).setOnClickListener(this);
        }
        // Focusable popup; the background drawable is set so that a touch outside can dismiss it.
        mMenuPopWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mMenuPopWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    protected void onDestroy() {
        // Removes pending messages of registered handlers so none run after the activity is gone.
        for (Handler h : handlers) {
            h.removeCallbacksAndMessages(null);
        }
        handlers.clear();
        hideWaitDialog();
        // The popup and the wait dialog are closed before destruction, so no window stays attached
        // to a finished activity.
        mMenuPopWindow.dismiss();
        liveActivities.remove(this);
        super.onDestroy();
    }

    /**
     * Must run after setContentView because it looks up title views. Until then setTitle changes
     * only the system title and mRight2Btn is null.
     */
    protected void initTitleBar() {
        titleText = (TextView) findViewById(R.id.title_text);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.title_menu).setOnClickListener(this);
        mRight2Btn = findViewById(R.id.title_right2);
    }

    /**
     * Routes String titles through the CharSequence override, so the custom title text is updated
     * as well.
     */
    public void setTitle(String title) {
        setTitle((CharSequence) title);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    protected void showOrHideMenu(View anchor) {
        // A second tap on the menu button closes the open menu.
        if (mMenuPopWindow.isShowing()) {
            mMenuPopWindow.dismiss();
            return;
        }
        ViewGroup items = (ViewGroup) mMenuPopWindow.getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            // An item is visible only if its id is in mCurActivityShowMenu, and selected when its
            // id equals mCurActivityResId. For example, the settings screen lists only menu_exit,
            // so only that item appears.
            item.setVisibility(mCurActivityShowMenu.contains(item.getId()) ? View.VISIBLE : View.GONE);
            item.setSelected(item.getId() == mCurActivityResId);
        }
        // An empty djname keeps whatever menu_dj_info already shows.
        if (!TextUtils.isEmpty(djname)) {
            ((TextView) items.findViewById(R.id.menu_dj_info)).setText(djname);
        }
        mMenuPopWindow.showAsDropDown(anchor);
    }

    protected void showWaitDialog(String text) {
        // One dialog is created and reused; later calls only change its message.
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(this);
        }
        waitDialog.setMessage(text);
        waitDialog.show();
    }

    protected void hideWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    /**
     * Handlers added here have their messages cleared in onDestroy.
     */
    protected void addHandler(Handler handler) {
        handlers.add(handler);
    }

    protected void setErrorType(int type) {
        errorType = type;
    }

    /**
     * Returns an empty string here; subclasses may override it.
     */
    public String getCreateCommunityAlbumId() {
        return "";
    }

    protected void refreshMycommnity(Handler handler, String communityId) {
        mPostsListPage = new PostsListPage(handler, null);
        mPostsListPage.refresh(communityId);
    }

    protected void AddedRadioToDefault(RadioData radio) {
        // Saves the radio as JSON under default_radio; DeleteRadio writes an empty string to the
        // same key.
        PrefUtils.setPrefString(this, "default_radio", JSON.toJSONString(radio));
    }

    protected void DeleteRadio() {
        PrefUtils.setPrefString(this, "default_radio", "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_menu) {
            showOrHideMenu(v);
            return;
        }
        // Every click other than the menu button closes the popup first.
        mMenuPopWindow.dismiss();
        if (id == R.id.title_back) {
            finish();
        } else if (id == R.id.menu_set) {
            ActivityUtils.startMineSettingActivity(this);
        } else if (id == R.id.menu_exit) {
            CommUtils.exitApp(this);
        } else if (id == R.id.menu_back_home) {
            ActivityUtils.startMainActivity(this, "");
        } else if (id == R.id.menu_download_manager) {
            ActivityUtils.startDownLoadActivity(this);
        } else if (id == R.id.menu_history) {
            ActivityUtils.startHistoryPlayActivity(this);
        } else if (id == R.id.menu_err) {
            sendError();
        }
    }

    private void sendError() {
        GeneralBaseData data = PlayManager.getInstance().getCurPlayData();
        // Nothing is sent when no item is playing.
        if (data == null) {
            return;
        }
        BasePage page = new BasePage("error", 0, new Handler() {
            public void handleMessage(Message msg) {
                // what equal to 1 shows the first toast; any other value shows the second.
                CommUtils.showToast(BaseFragmentActivity.this, msg.what == 1 ? "报错失败" : "报错已提交");
            }
        }, null);
        // Sends the type, id and name of the current item, with the type taken from setErrorType.
        page.refresh(BasePage.param("type", errorType == ERRORMODELIVE ? "live" : "album", "id", data.id, "name", data.name));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share-success dialog appears only for request 10055 returning
        // Share2CommunityActivity.RESULT with a non-empty post_id.
        if (requestCode == 10055 && resultCode == Share2CommunityActivity.RESULT && data != null
                && !TextUtils.isEmpty(data.getStringExtra("post_id"))) {
            Dialog_shared_Success dialog = new Dialog_shared_Success(this);
            dialog.setID(data.getStringExtra("post_id"));
            dialog.show();
        }
    }
}
