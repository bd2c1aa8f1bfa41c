/*
 * Shows the login choices and runs the chosen login. The WeChat, QQ and Sina buttons each open a
 * wait dialog and call UserManager.login with mHandler. The results come back to mHandler as
 * messages, which close the dialog, show a toast and finish the page on MSG_LOGIN_OK. The
 * radio_login text opens a separate login activity instead. Any broadcast with action
 * "android.login.action.state" also closes this page; its receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package InternetRadio.all;

import InternetRadio.all.lib.BaseSecondFragmentActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.soltetro.thirdparty.LoginMode;
import cn.soltetro.thirdparty.ThirdPartyCommen;
import cn.soltetro.thirdparty.UserLoginUtils;
import cn.soltetro.thirdparty.WeChatUtils;
import cn.soltetro.utils.ActivityUtils;
import cn.soltetro.utils.LogUtils;
import cn.soltetro.utils.UserManager;

import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class SelcetLoginActivity extends BaseSecondFragmentActivity {
	
	private LinearLayout qq_login;
	private LinearLayout wechat_login;
	private LinearLayout sina_login;
	private TextView radio_login;
	private BroadcastReceiver mReceiver;
	private SsoHandler mSsoHandler;
	
	/**
	 * Created while the activity is constructed, so it runs on the main thread's looper. It
	 * receives every login result message posted by UserManager and the login helpers.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void dispatchMessage(Message msg) 
		{
        	super.dispatchMessage(msg);
        	// A message that arrives after the page has started closing is dropped, so a finishing
        	// page never shows a toast or a dialog.
        	if (isFinishing())
        		return;
        	
        	// Every message first clears the current wait dialog. Case MSG_WHAT_OK then opens a new
        	// one, so the user still sees progress while user info loads.
        	hideWaitDialog();
        	switch( msg.what )	 
			{
			case UserManager.MSG_LOGIN_OK:
			{
				LogUtils.d("SelcetLoginActivity UserManager.MSG_LOGIN_OK");
				Toast.makeText( SelcetLoginActivity.this, R.string.LoginSucceed, Toast.LENGTH_SHORT ).show();
				finish();
				break;
			}
			
			// Code 609002 gets the same failure toast as MSG_LOGIN_FAIL, and 609003 gets the
			// cancel toast. None of the three closes the page, so the user can pick another login.
			case 609002:
			case UserManager.MSG_LOGIN_FAIL:
			{
				Toast.makeText( SelcetLoginActivity.this, R.string.LoginFaild, Toast.LENGTH_SHORT ).show();
				break;
			}
			case 609003:
			{
				Toast.makeText( SelcetLoginActivity.this, R.string.LoginCancel, Toast.LENGTH_SHORT ).show();
				break;
			}
			
			// This code only reopens the wait dialog. The page stays open until MSG_LOGIN_OK or a
			// failure message arrives.
			case UserLoginUtils.MSG_WHAT_OK:
			{
				LogUtils.d("SelcetLoginActivity UserLoginUtils.MSG_WHAT_OK");
				showWaitDialog("获取用户信息...");
				break;
			}
			case WeChatUtils.MSG_WHAT_NON_API:
				Toast.makeText( SelcetLoginActivity.this, R.string.wx_non_api, Toast.LENGTH_SHORT ).show();
				break;
			case WeChatUtils.MSG_WHAT_NO_INSTALL:
				Toast.makeText( SelcetLoginActivity.this, R.string.wx_no_install, Toast.LENGTH_SHORT ).show();
				break;
	
			default:
				break;
			}
			
        }
        
    };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog);
		
		mCurActivityShowMenu.add(R.id.menu_set);
		mCurActivityShowMenu.add(R.id.menu_exit);
		
		initTitleBar();
		setTitle(R.string.activty_title_login);
		
		qq_login = (LinearLayout) findViewById(R.id.qq_login);
		wechat_login = (LinearLayout) findViewById(R.id.wechat_login);
		sina_login = (LinearLayout) findViewById(R.id.sina_login);
		radio_login = (TextView) findViewById(R.id.radio_login);
		// WeChat passes null as the third argument to login, while QQ and Sina pass this activity.
		wechat_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showWaitDialog("登录中...");
				UserManager.getInstance().login(mHandler, LoginMode.WECHAT, null);
			}
		});
		qq_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showWaitDialog("登录中...");
				UserManager.getInstance().login(mHandler, LoginMode.QQ, SelcetLoginActivity.this);
			}
		});

		sina_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showWaitDialog("登录中...");
				UserManager.getInstance().login(mHandler, LoginMode.SINA, SelcetLoginActivity.this);
				// mSsoHandler is read only after login has been called for Sina. It is kept so
				// onActivityResult can pass the authorization result back; it stays null until the
				// Sina button is tapped.
				mSsoHandler = ThirdPartyCommen.getInstance().getSsoHandler();
			}
		});
		
		radio_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No wait dialog is opened here, because the other activity does the login.
				ActivityUtils.startLoginActivity(SelcetLoginActivity.this);
			}
		});
		
		// Any broadcast with this action closes the page, whichever screen sends it.
		initReceiver();
		IntentFilter intentFilter = new IntentFilter();  
		intentFilter.addAction("android.login.action.state");
		this.registerReceiver(mReceiver, intentFilter);
	}

	private void initReceiver() {
		// Because of the null guard, a second call reuses the same receiver instead of creating
		// one that was never registered.
		if(mReceiver==null){
			mReceiver = new BroadcastReceiver() {
			    @Override  
			    public void onReceive(Context context, Intent intent) {
			    	//关闭页面
			    	finish();
			    }
			};
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mReceiver != null){
			unregisterReceiver(mReceiver);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The Sina authorization result is passed to the SSO handler before the base class sees
		// it. Results that arrive before the Sina button was tapped reach only the base class.
		if(mSsoHandler != null){
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}


}
