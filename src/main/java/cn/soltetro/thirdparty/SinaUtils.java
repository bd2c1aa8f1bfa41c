/*
 * Handles login and sharing through the Weibo SDK. For login, login starts SSO authorization.
 * authListener then parses the token, and on a valid session getUserInfo fetches the profile,
 * fills headPhoto, sex and nickName, and calls onSuccess. Failures and cancellation are reported
 * through sendMSG with numeric codes. For sharing, share posts text plus link through the open API
 * after web authorization when no Weibo client is installed. Otherwise it builds either an
 * image-plus-text message or a webpage card, depending on supportLinkCard, and hands it to the
 * client. The access token field is shared by both paths, and the latest authorization overwrites
 * it.
 */
package cn.soltetro.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.soltetro.protocol.DjData;
import cn.soltetro.task.TaskManager;
import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.JsonUtils;
import cn.soltetro.utils.LogUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaUtils extends UserLoginUtils implements IUserShare
{
	public static final int MSG_WHAT_ERR_NOINSTILL = 6080091;
	
	/**
	 * Written by both the login listener and the share listener; getUserInfo reads it, so it must
	 * be set before that call.
	 */
	private Oauth2AccessToken mAccessToken;
	
	/** 微博授权认证信息 */
    private AuthInfo mAuthInfo;

    private SsoHandler mSsoHandler;
    
    /**
     * A valid session leads to the profile fetch. An invalid one sends code 609002 with a failure
     * text that includes any returned "code" value.
     */
    private WeiboAuthListener authListener = new WeiboAuthListener() {
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
            	getUserInfo();
            } else {
                String code = values.getString("code");
                String message = "授权失败";
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Message msg = new Message();
				msg.what = 609002;
				msg.obj = message;
				sendMSG(msg);
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
        	Message msg = new Message();
			msg.what = 609002;
			msg.obj = e.getMessage();
			sendMSG(msg);
        }

        @Override
        public void onCancel() {
        	// Cancellation uses its own code, 609003, distinct from the failure code 609002.
        	sendMSG(609003);
        }
    };
    
    /**
     * Recreated and re-registered on every share call.
     */
    private IWeiboShareAPI mWeiboShareAPI = null;
    private WeiboMultiMessage weiboMessage = null;//分享图文消息
	
	/**
	 * context must be an Activity, because init casts it to build the SsoHandler.
	 */
	public SinaUtils(Context context)
	{
		mContext = context;
		init();
	}
	
	private void init()
	{
		// The scope string lists the permissions requested when the user authorizes.
		mAuthInfo = new AuthInfo(mContext, Values.Sina.SINA_CONSUMER_KEY, Values.Sina.URL_ACTIVITY_CALLBACK,
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler((Activity) mContext, mAuthInfo);
	}
	
	
	//登陆
	@Override
	protected void login(Handler outHandler) {
		// Runs the base class's login handling with outHandler before authorization starts; the
		// listener's results go out through sendMSG.
		super.login(outHandler);
		mSsoHandler.authorize(authListener);
	}

	/** 
     * 获取用户信息接口
     */
    protected void getUserInfo()
    {
    	UsersAPI usersAPI = new UsersAPI(null, Values.Sina.SINA_CONSUMER_KEY, mAccessToken);
    	// The uid is parsed as a long, so a non-numeric uid throws NumberFormatException here.
    	usersAPI.show(Long.parseLong(mAccessToken.getUid()), new RequestListener() {
			
			@Override
			public void onWeiboException(WeiboException e) {
				Message msg = new Message();
				msg.what = 609002;
				msg.obj = e.getMessage();
				sendMSG(msg);
				LogUtils.d("sina getUserInfo onWeiboException " + e.getMessage());
			}
			
			@Override
			public void onComplete(String response) {
				LogUtils.d("sina getUserInfo onComplete " + response);
				try {
					JSONObject jo = new JSONObject(response);
					headPhoto = JsonUtils.getString(jo, "profile_image_url");
					// Any gender value other than "m" is mapped to "female".
					sex = JsonUtils.getString(jo, "gender").equals("m")?"male":"female";
					nickName = JsonUtils.getString(jo, "screen_name");
					// Called only after the three profile fields are set, so they are ready when
					// onSuccess runs.
					onSuccess("sina_weibo", mAccessToken.getToken(), mAccessToken.getUid());
				} catch (JSONException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = 609002;
					// Unlike the other failure paths, obj carries the exception object itself
					// rather than its message string.
					msg.obj = e;
					sendMSG(msg);
				}
			}
		});
    }

	public SsoHandler getSsoHandler() {
		return mSsoHandler;
	}

	@Override
	public void share(ShareMode mode, final Handler sharehandler, final Activity activity, final SharedData info)
	{
		// An empty message body is replaced with default text before either share path runs.
		if (TextUtils.isEmpty(info.longStr))
		{
			info.longStr = "优听Radio为您推荐（分享自@优听Radio）";
		}
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, Values.Sina.SINA_CONSUMER_KEY);
			mWeiboShareAPI.registerApp();  // 将应用注册到微博客户端
			// Without the client, the share goes through web authorization and a direct post via
			// StatusesAPI; only a successful post shows the success toast and calls
			// TaskManager.doShareTask.
			if (!mWeiboShareAPI.isWeiboAppInstalled()) 
            {
	            mSsoHandler.authorize(new WeiboAuthListener() {
					
					@Override
					public void onWeiboException(WeiboException e) {
						Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onComplete(Bundle values) {
						mAccessToken = Oauth2AccessToken.parseAccessToken(values);
						if(mAccessToken != null && mAccessToken.isSessionValid())
						{
							StatusesAPI statusesAPI = new StatusesAPI(activity, Values.Sina.SINA_CONSUMER_KEY, mAccessToken);
							// The post text is the bracket-replaced body followed directly by
							// share_url, with "0.0" coordinates.
							statusesAPI.uploadUrlText(getreplaceStr(info.longStr) + info.share_url, 
									info.image_url, "", "0.0", "0.0", new RequestListener() {
								
								@Override
								public void onWeiboException(WeiboException e) {
									Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
								}
								
								@Override
								public void onComplete(String response) {
									Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
									TaskManager.doShareTask(activity);
								}
							});
						}
						else
						{
							Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					public void onCancel() {
						Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
					}
				});
            }
			else
			{
				weiboMessage = new WeiboMultiMessage();
	            TextObject textObject = new TextObject();
	            String contentText = "" ;
	            // Replaced once here, so both branches below already see "#" in place of the title
	            // brackets.
	            info.longStr = getreplaceStr(info.longStr);
					
				//分享图文消息
				if (!info.supportLinkCard)
				{
					// Image-plus-text form: the image is loaded from image_url, and the link is
					// appended to the text because no card carries it.
					ImageObject imageObject = new ImageObject();
					imageObject.setImageObject(CommUtils.getBitmap_noCompressed(activity, info.image_url));
					weiboMessage.imageObject = imageObject;
					String mMessageContent = info.longStr;
					if (info.baseData instanceof DjData)
					{
						//主播分享
						if (mMessageContent.length() > 34)
						{
							// DJ text is cut to 34 characters plus "..." before the link is added;
							// a 50-character body becomes its first 34 characters, then "...",
							// then the URL.
							mMessageContent = mMessageContent.substring(0,34)+"...";
						}
					}
					contentText = mMessageContent + info.share_url;
				}
				else
				{
					// Link-card form: the webpage object carries share_url, so the text gets no
					// URL, and DJ text is cut to 34 characters without an ellipsis.
					WebpageObject mediaObject = new WebpageObject();
					mediaObject.identify = Utility.generateGUID();
		            mediaObject.title = getreplaceStr(info.title);
		            mediaObject.description = getreplaceStr(info.subTitle);
		            // The thumbnail is loaded through getBitmap with the stored context, while the
		            // image form uses getBitmap_noCompressed with the activity.
		            mediaObject.setThumbImage(CommUtils.getBitmap(mContext, info.image_url));
		            mediaObject.actionUrl = info.share_url;
		            mediaObject.defaultText = "优听Radio为您推荐（分享自@优听Radio）";
		            weiboMessage.mediaObject = mediaObject;
		            
		            String mMessageContent = info.longStr;
					if (info.baseData instanceof DjData)
					{
						//主播分享
						if (mMessageContent.length() > 34)
						{
							mMessageContent = mMessageContent.substring(0,34);
						}
					}
					contentText = mMessageContent;
				}
				
				textObject.text = contentText;  //分享内容字符串
				weiboMessage.textObject = textObject;
				
				SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
				// The current time in milliseconds serves as the transaction id for this request.
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.multiMessage = weiboMessage;
				mWeiboShareAPI.sendRequest(activity, request);
			}
	}
	
	/**
	 * Null or empty input gives ""; each 《 and 》 becomes #, so "《News》" turns into "#News#", the
	 * form Weibo reads as a topic tag.
	 */
	private String getreplaceStr(String s)
	{
		if (TextUtils.isEmpty(s)) {
			return "";
		}
		s = s.replaceAll("《", "#").replaceAll("》", "#");
		return s;
	}
}
