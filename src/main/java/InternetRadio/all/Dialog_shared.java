/*
 * A share sheet that shows a row of share buttons anchored to the bottom of the screen at full
 * screen width. Callers construct it, supply the payload and Handler through one of the
 * initSharedData overloads, then call show(). Each click goes through onClick. The community
 * button opens a posting activity, but only for a logged-in user. Every other button hands a
 * ShareMode, the handler, the activity and sharedData to ThirdPartyCommen. Unless the login
 * redirect returns early, a toast is shown and the dialog is cancelled.
 */
package InternetRadio.all;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.thirdparty.ShareMode;
import cn.soltetro.thirdparty.SharedData;
import cn.soltetro.thirdparty.ThirdPartyCommen;
import cn.soltetro.utils.ActivityUtils;
import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.UserManager;

/**
 * 分享对话框
 *
 */
public class Dialog_shared extends Dialog implements View.OnClickListener{

    private View rootView = null;
    private Activity activity = null;
    /**
     * Stays null until an initSharedData overload runs; onClick forwards it as is, null included.
     */
    private SharedData sharedData = null;
    /**
     * Handler forwarded to every third-party share call; null if initSharedData was never called.
     */
    private Handler handler = null;

    /**
     * The layout and listeners are built here, so the dialog is usable before any share data is
     * supplied.
     */
    public Dialog_shared(Activity _activity) {
        super(_activity, R.style._dialog_bg);
        this.activity = _activity;
        initUI();
    }

    public void initSharedData(SharedData _sdata, Handler _handler){
        sharedData = _sdata;
        handler = _handler;
    }

    /**
     * GONE removes the button from the layout, so the remaining buttons close up instead of
     * leaving a gap.
     */
    private void hideSinaIcon(){
        rootView.findViewById(R.id.btn_share_sinaweibo).setVisibility(View.GONE);
    }

    /**
     * 用GeneralBaseData初始化分享数据
     * @param baseData
     * @param _handler
     */
    public void initSharedData(GeneralBaseData baseData, Handler _handler){
        // Reuses an existing SharedData, so repeated calls re-initialise the same object instead
        // of allocating a new one.
        if(sharedData == null){
            sharedData = new SharedData();
        }
        sharedData.init(baseData);
        // Delegates to the other overload only to store the handler; reassigning sharedData to
        // itself changes nothing.
        initSharedData(sharedData, _handler);
    }

    private void initUI(){
        // Inflated without a parent, so root layout params are not applied; the width is set on
        // the window in show() instead.
        rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        rootView.findViewById(R.id.btn_share_community).setOnClickListener(this);
        rootView.findViewById(R.id.btn_share_weChat_moments).setOnClickListener(this);
        rootView.findViewById(R.id.btn_share_weChat).setOnClickListener(this);
        rootView.findViewById(R.id.btn_share_sinaweibo).setOnClickListener(this);
        rootView.findViewById(R.id.btn_share_qq).setOnClickListener(this);
        rootView.findViewById(R.id.btn_share_qzone).setOnClickListener(this);
        rootView.findViewById(R.id.btn_share_tencentweibo).setOnClickListener(this);

        setContentView(rootView);
        // A tap outside or the back key cancels the dialog without sharing.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * Window gravity, animation and width are applied on every show, before super.show(), so the
     * sheet always appears at the bottom at full screen width.
     */
    public void show(){
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style._dialog_animation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = CommUtils.getScreenWidth();
        window.setAttributes(lp);
        super.show();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_share_community:
                // A logged-out user is sent to login and the method returns before the toast and
                // cancel() below, so the dialog stays open.
                if(!UserManager.getInstance().isLogin()){
                    ActivityUtils.startSelcetLoginActivity(v.getContext());
                    return;
                }
                Intent intent = new Intent(v.getContext(), Share2CommunityActivity.class);
                intent.putExtra("data", sharedData);
                // Request code 10055 lets the host activity recognise this result in its
                // onActivityResult.
                ActivityUtils.startActivityForResult(activity, intent, 10055);
                break;
            case R.id.btn_share_weChat_moments:
                ThirdPartyCommen.getInstance().share(ShareMode.WECHATRINF, handler, activity, sharedData);
                break;
            case R.id.btn_share_weChat:
                ThirdPartyCommen.getInstance().share(ShareMode.WECHAT, handler, activity, sharedData);
                break;
            case R.id.btn_share_sinaweibo:
                ThirdPartyCommen.getInstance().share(ShareMode.SINA, handler, activity, sharedData);
                break;
            case R.id.btn_share_qq:
                ThirdPartyCommen.getInstance().share(ShareMode.QQ, handler, activity, sharedData);
                break;
            case R.id.btn_share_qzone:
                ThirdPartyCommen.getInstance().share(ShareMode.QQZONE, handler, activity, sharedData);
                break;
            case R.id.btn_share_tencentweibo:
                ThirdPartyCommen.getInstance().share(ShareMode.QQ_WB, handler, activity, sharedData);
                break;
        }
        // Reached after every branch except the login redirect, including the community post and
        // any unmatched view id.
        Toast.makeText(v.getContext(), "正在分享中，请稍候", Toast.LENGTH_SHORT).show();
        cancel();
    }

}
