/*
 * Bridges a Unity game to a mobile SDK singleton (SsjjEVDEVAN and SsjjFNSpecial), to FNShare
 * sharing, to IflytekManager speech and to EventManager local push, plus some file, gallery,
 * clipboard and memory helpers. The game calls the public methods, and most of them post their
 * work to the UI thread with runOnUiThread. Results return as named events through
 * AndroidCallbackUnity.getInstance().Callback(event, payload), with JSON, '|'-split or
 * Separator-split text as the payload. Startup is a chain: onCreate starts SDK init; its success
 * registers the user listener, tells the game, then initOther marks init done, replays a pending
 * login and starts speech. isFnInit and isLoginBeforeInit are shared between login and initOther
 * under the activity's lock, and every lifecycle callback is forwarded to the SDK after the
 * framework's own handling.
 */
package com.evdevan.unity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.evdevan.push.EventManager;
import com.iflytek.unity.IflytekManager;
import com.ssjj.evdevan.core.SsjjFNListener;
import com.ssjj.evdevan.core.SsjjFNParams;
import com.ssjj.evdevan.core.SsjjEVDEVAN;
import com.ssjj.evdevan.core.SsjjFNSpecial;
import com.ssjj.evdevan.core.SsjjFNSpecialAdapter.MomoFriendListListener;
import com.ssjj.evdevan.core.SsjjFNSpecialAdapter.MomoGetUserInfoListener;
import com.ssjj.evdevan.core.SsjjFNSpecialAdapter.MomoShareListener;
import com.ssjj.evdevan.core.SsjjFNSpecialAdapter.MomoUserInfo;
import com.ssjj.evdevan.core.SsjjFNSpecialAdapter.QihooQueryAntiAddictionListener;
import com.ssjj.evdevan.core.SsjjFNSpecialAdapter.QihooRegRealNameListener;
import com.ssjj.evdevan.core.SsjjFNSpecialAdapter.UCShowVipPageListener;
import com.ssjj.evdevan.core.entity.SsjjFNProduct;
import com.ssjj.evdevan.core.entity.SsjjFNTag;
import com.ssjj.evdevan.core.entity.SsjjFNUser;
import com.ssjj.evdevan.core.listener.SsjjFNExitDialogListener;
import com.ssjj.evdevan.core.listener.SsjjFNExitListener;
import com.ssjj.evdevan.core.listener.SsjjFNInitListener;
import com.ssjj.evdevan.core.listener.SsjjFNPayListener;
import com.ssjj.evdevan.core.listener.SsjjFNUpdateListener;
import com.ssjj.evdevan.core.listener.SsjjFNUserListener;
import com.ssjj.evdevan.core.share.FNShare;
import com.ssjj.evdevan.core.share.FNShareDialogListener;
import com.ssjj.evdevan.core.share.FNShareFactory;
import com.ssjj.evdevan.core.share.FNShareItem;
import com.ssjj.evdevan.core.share.FNShareListener;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most public methods take string arguments from the game side and answer asynchronously through
 * AndroidCallbackUnity events rather than return values; only isSurportFunc and the memory queries
 * return a result directly.
 */
public class EvdeVanUnityActivity extends UnityPlayerActivity {		
	
	private static final String TAG = "EVDEVANUnity";
	private static final String Separator   = Character.toString((char)1);
		
	/**
	 * Read only by toast(), on the UI thread at the moment the toast runs; starts true until
	 * setDebug changes it.
	 */
	private Boolean mIsDebug                      = true;
	/**
	 * Assigned at the end of onCreate; until then GetFreeMemory and GetUsedMemory return -1 and
	 * IsLowMemory returns false.
	 */
	private ActivityManager mAM                   = null;
	/**
	 * One reusable buffer that getMemoryInfo overwrites; GetFreeMemory and IsLowMemory both refill
	 * it before reading, so neither depends on an earlier call.
	 */
	private ActivityManager.MemoryInfo mMI        = new ActivityManager.MemoryInfo();
	/**
	 * Written by momoGetFriendList with the userId of each friend in turn, so after a call it
	 * holds the last friend in list order; an empty list leaves the old value.
	 */
	private String  momoOtherUid                  = null;

	/**
	 * Share target keys compared case-insensitively against FNShareItem.shareTo in shareListener.
	 */
	private static final String shareToFriends 	  = "wechat_friends";  	// 微信好友
	private static final String shareToFriendLines = "wechat_moments";	// 微信朋友圈

    //标识初始化是否完成。
	private boolean isFnInit = false;
	//用于标识在sdk初始化前调用登陆，登陆会在sdk初始化后自动拉起。
	private boolean isLoginBeforeInit = false;
	
	/**
	 * 分享监听器。
	 */
    private FNShareListener shareListener = new FNShareListener() {

		// Receives results for every FNShare.share call made by GetShareData and ShareCapture,
		// since both pass this same listener.
		@Override
		public void onSucceed(FNShareItem item) {
			
			log("share succeed");
			
			// 在这里可根据item的shareTo作些不同的处理
			log("shareTo:" + item.shareTo.toString());
			// The branches only log the target; the one effect that depends on it is the
			// AndroidSdkShareLog event below.
			if (item.shareTo.equalsIgnoreCase(shareToFriends))
			{
				log("wechat_friends.");
				
			} 
			else if (item.shareTo.equalsIgnoreCase(shareToFriendLines))
			{
				log("wechat_moments.");
				
			} 
			else if (item.shareTo.equalsIgnoreCase("qq_friends"))
			{
				log("qq_friends.");
			} 
			else if (item.shareTo.equalsIgnoreCase("qq_zone"))
			{
				log("qq_zone.");
			} 
			else if (item.shareTo.equalsIgnoreCase("sina_weibo"))
			{
				log("sina_weibo."); 				// 新浪微博
			}	
		
			if (item != null && item.shareTo != null)
			{
				// The game receives the target key as the payload, e.g. "qq_friends", and can
				// count shares per channel from it.
				AndroidCallbackUnity.getInstance().Callback("AndroidSdkShareLog", item.shareTo);
			}
			
			// Shown directly rather than through toast(), so it appears even when mIsDebug is
			// false, and for every target, not only the two wechat ones.
			Toast.makeText(EvdeVanUnityActivity.this, "微信分享成功", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onFail(FNShareItem item, String errMessage) {
			
			log("share fail");
			
			// The SDK's error text goes to the user as is; the game gets no failure event.
			Toast.makeText(EvdeVanUnityActivity.this, errMessage, Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onCancel(FNShareItem item) {
			
			// A cancelled share is only logged; the game is not told.
			log("share cancel");
		}
	};

	/**
	 * 分享弹窗监听。
	 */
	private FNShareDialogListener shareDialogListener = new FNShareDialogListener() {

		// Every callback of this dialog listener is empty; it exists so FNShare.share has a
		// non-null dialog listener, and dialog show/click events are dropped.
		@Override
		public void onShowSucc(FNShareItem item) {
		}

		@Override
		public void onShowFail(FNShareItem item, String errMessage) {
		}

		@Override
		public void onClickShareTo(String shareTo, FNShareItem item) {

		}

		@Override
		public void onCancel(FNShareItem item) {
		}
	};
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		// The framework's onCreate must run first so the Unity player and window exist before the
		// SDK init uses UnityPlayer.currentActivity.
		super.onCreate(savedInstanceState);
		
		// 初始化fnsdk
		initEVDEVAN();
		
		log("FNShare初始化成功");
		// onCreate runs on the UI thread, so runOnUiThread inside initEVDEVAN executes at once and
		// the SDK init call is made before FNShare is initialised here.
		FNShare.getInstance().init(this);
		log("FNShare初始化成功");
		
		// Memory queries stay in their fallback results (-1 or false) until this assignment.
		mAM = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	}
	
	/**
	 * Shares the activity lock with login, so a login arriving from the game's thread either sees
	 * isFnInit false and queues itself, or runs after this block and goes straight through; no
	 * login is lost or doubled.
	 */
	private synchronized void initOther() {
		// Set before the replay: login, re-entered on the same lock, must see true or it would
		// queue itself again and never open.
		isFnInit = true;
		if (isLoginBeforeInit) {
			// Replays a login requested before init; login clears isLoginBeforeInit and posts the
			// SDK login screen.
			login();
		}
		// Speech setup is posted after the replayed login was posted, so the UI thread opens the
		// login before initialising IflytekManager.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				log("PushManager初始化成功");
				IflytekManager.getInstance().init(EvdeVanUnityActivity.this);
				log("IflytekManager初始化成功");
			}
		});
	}
	
	/**
	 * Any string other than "true", in any case, turns debug toasts off; a null argument throws
	 * NullPointerException from equalsIgnoreCase.
	 */
	public void setDebug(String isDebug){
		if (isDebug.equalsIgnoreCase("true"))
			mIsDebug = true;
		else
			mIsDebug = false;
	}
	
	// 设置接收回调的GameObject名称。
	public void setAndroidCallbackUnityObjectName(String gameObjectName){
		// Must run before any event is expected, as every Callback in this class goes through the
		// same AndroidCallbackUnity instance.
		AndroidCallbackUnity.getInstance().Init(gameObjectName);
		
	}	
	
	
	//-----------------fn sdk begin----------------------
	/**
	 * 初始化fnsdk。
	 */
	public void initEVDEVAN(){
		
		// The SDK is given UnityPlayer.currentActivity rather than this; both refer to the running
		// game activity once onCreate has started.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Only the success path reaches initOther; on failure isFnInit stays false, so a
				// login requested earlier stays queued and later logins queue too.
				SsjjEVDEVAN.getInstance().init(UnityPlayer.currentActivity, new SsjjFNInitListener() {					
					@Override
					public void onSucceed() {
						// 业务层的代码，如登录调用等，要在此回调后执行。
						setUserListener();
						
						// 通知unity 初始化成功
						AndroidCallbackUnity.getInstance().Callback("AndroidSdkInitSuccess", "");
						log("初始化成功");

						initOther();
					}
					@Override
					public void onFailed(String msg) {
						// The SDK's failure text becomes the AndroidSdkInitFailed payload
						// unchanged.
						AndroidCallbackUnity.getInstance().Callback("AndroidSdkInitFailed", msg);
						log("初始化失败");
					}
				
				});
			}
		});
	}
	
	/**
	 * 账号登陆，注销，切换用户设置回调。
	 */
	public void setUserListener(){
		
		// The listener is registered on the UI thread before initOther can replay a login, so the
		// login result always has a listener to reach.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// One listener handles login, switch, logout and cancel for the life of the SDK;
				// calling setUserListener again would replace it.
				SsjjEVDEVAN.getInstance().setUserListener(new SsjjFNUserListener() {		
					
					@Override
					public void onSwitchUser(SsjjFNUser user) {
						// 切换账号成功后，游戏需要重新加载角色信息。
						log("切换账号成功");
						// Same JSON shape as login: name, uid, ext. A JSONException leaves a
						// partly filled object that is still sent.
						JSONObject json = new JSONObject();
						try {
							json.put("name", user.name);
							json.put("uid", user.uid);
							json.put("ext", user.ext);
						} catch (JSONException ex) {
							ex.printStackTrace();
						}
						
						String msg = json.toString();
						
						// The game must reload role data on this event; no verification request is
						// made for a switched account, unlike onLoginSucceed.
						AndroidCallbackUnity.getInstance().Callback("AndroidSwitchUserSuccess", msg);
						setMsgText(msg);
						log(msg);
					}
					
					@Override
					public void onLoginSucceed(SsjjFNUser user) {
						// Separator-joined text built here is discarded below; only the JSON form
						// leaves this method.
						String msg = "";
						msg += "name = " + user.name;
						msg += Separator + "uid = " + user.uid;
						msg += Separator + "ext = " + user.ext;
						msg += "\n\n 正在进行登录验证...";

						JSONObject json = new JSONObject();
						try {
							json.put("name", user.name);
							json.put("uid", user.uid);
							json.put("ext", user.ext);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// msg now holds the JSON, e.g. {"name":"a","uid":"1","ext":"x"}, the same
						// string sent to the game and to the verifier.
						msg = json.toString();
						
						setMsgText(msg);
						log(msg);
						
						// 通知unity 登录成功
						AndroidCallbackUnity.getInstance().Callback("AndroidLoginComplete", msg);
						// Verification starts after AndroidLoginComplete is sent, so the game sees
						// login completion first and AndroidVerifySuccess later, and only if the
						// server accepts.
						testVerifyLogin(msg);
					}
					
					@Override
					public void onLoginFailed(String msg) {
						
						// 通知unity 登录失败
						AndroidCallbackUnity.getInstance().Callback("AndroidLoginError", msg);
						
						// The failure text from the SDK goes to the game as the AndroidLoginError
						// payload.
						setMsgText("登录失败");
					}
					
					@Override
					public void onLogoutException(String msg) {
						
						// A logout exception reaches neither the game nor the user; it is only
						// logged.
						log("注销异常");
					}
					
					@Override
					public void onLogout() {
						// 注销成功后，游戏需要清除角色信息。
						AndroidCallbackUnity.getInstance().Callback("AndroidLoginOutSuccess", "注销成功");
						
						// AndroidLoginOutSuccess above is the signal the game must use to clear
						// role data.
						setMsgText("注销成功");
						toast("注销成功");
					}
					
					@Override
					public void onLoginCancel() {
						
						// A cancelled login sends no event to the game, so a game waiting for a
						// login result sees nothing.
						setMsgText("登录取消");
						toast("登录取消");
					}
				});
			}
		});
	}   
	
	/**
	 * 弹出登录界面。
	 */
	public synchronized void login(){
		// A login requested before SDK init only sets a flag. initOther runs after init succeeds
		// and replays it once; both hold the activity's lock, as Unity calls login on its own
		// thread. Calling login twice before init still gives a single login.
		if(!isFnInit){
			isLoginBeforeInit = true;
			return;
		}
		isLoginBeforeInit = false;
		// After the guard above, this always posts the SDK login on the UI thread, even when
		// called from initOther's replay.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				SsjjEVDEVAN.getInstance().login(UnityPlayer.currentActivity);
			}
		});
	}

	/**
	 * 显示支付界面。
	 */ 
	public void pay(final String uid,final String productName,final String productDesc,final String price,final String productCount
			,final int rate,final String productId,final String coinName,
			final String serverId,final String roleName,final String roleId,
			final String level,final String callbackInfo){
		
		// The product is built on the UI thread from the final parameters; rate is the one numeric
		// field, the rest are passed as strings untouched.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				SsjjFNProduct info = new SsjjFNProduct();
				info.uid              = uid;
				info.productName      = productName;
				info.productDesc      = productDesc;
				info.price            = price;
				info.productCount 	  = productCount;
				info.rate     		  = rate;
				info.productId        = productId;
				info.coinName         = coinName;
				info.callbackInfo     = callbackInfo;
				info.serverId     	  = serverId;
				info.roleName         = roleName;
				info.roleId    		  = roleId;
				info.level        	  = level;
				
				// The listener is bound to this info object, so each pay call reports its own
				// callbackInfo.
				SsjjEVDEVAN.getInstance().pay(UnityPlayer.currentActivity, info, new SsjjFNPayListener() {
					@Override
					public void onSucceed() {
						// Only success reaches the game, with callbackInfo echoed back so it can
						// match the order; failure and cancel produce debug toasts only.
						AndroidCallbackUnity.getInstance().Callback("AndroidSdkPaySuccess", info.callbackInfo);
						toast("订单成功");
					}
					
					@Override
					public void onFailed(String errorMsg) {
						toast("订单失败 " + errorMsg);
					}
					
					@Override
					public void onCancel() {
						toast("订单取消 ");
					}
				});
			}
		});		
	}
	
	/**
	 * 弹出用户中心。
	 */
	public void showUserCenter(){
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				SsjjEVDEVAN.getInstance().showUserCenter(UnityPlayer.currentActivity);
			}
		});
	}
	
	/**
	 * 弹出论坛
	 */
	public void showBBS(){
		
		runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				SsjjEVDEVAN.getInstance().showBBS(UnityPlayer.currentActivity);
			}
		});
	}
	
	/**
	 * 弹出游戏中心
	 */
	public void showGameCenter(){
		
		runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				SsjjEVDEVAN.getInstance().showGameCenter(UnityPlayer.currentActivity);
			}
		});
	}
	
	/**
	 * 选取本地的图片。
	 */
	public void selectPic(){
		
		runOnUiThread(new Runnable() {	
			@Override
			public void run() {

				SsjjFNParams params = new SsjjFNParams();
				
				// An empty parameter set is passed; the SDK picks the image and reports its path.
				SsjjEVDEVAN.getInstance().invoke(EvdeVanUnityActivity.this, "pickImageFromLocal", params, new SsjjFNListener(){

					@Override
					public void onCallback(int code, String msg, SsjjFNParams data) {					

						// Code 0 means success and carries outputPath; any other code sends the
						// SDK message as the failure payload.
						if(0 == code){
							AndroidCallbackUnity.getInstance().Callback("AndroidSdkSelectPicSuccess", data.get("outputPath"));
						}
						else{
							AndroidCallbackUnity.getInstance().Callback("AndroidSdkSelectPicFail", msg);
						}
					}				
				});				
				
			}
		});		
	}
	
	/**
	 * 上传图片，成功后回调图片的url。
	 */
	public void uploadPic(final String inputPath){
		// Unlike most methods, this runs on the caller's thread and is not posted to the UI
		// thread.
		SsjjFNParams params = new SsjjFNParams();
		params.add("imagePath", inputPath);
		
		SsjjEVDEVAN.getInstance().invoke(EvdeVanUnityActivity.this, "uploadImage", params, new SsjjFNListener(){

			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				if(0 == code){
					
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("inputPath", inputPath);
						jsonObject.put("url", data.get("url"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String jsonString = jsonObject.toString();
					
					AndroidCallbackUnity.getInstance().Callback("AndroidSdkUploadPicSuccess", jsonString);
				}
				else{
					AndroidCallbackUnity.getInstance().Callback("AndroidSdkUploadPicFail", msg);
				}

			}
			
		});
	}
	
	/**
	 * 拍摄照片。
	 */
	public void selfiePic(){
		
		runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				
				// The DCIM/Camera folder is created when missing; the mkdirs result is not checked
				// before the path is used.
				File outputFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera");
				if(!outputFile.exists()){
					outputFile.mkdirs();
				}
				
				// Named by local time to the second with pattern yyyyMMdd_HHmmss plus ".jpg", so
				// two captures in the same second get the same path.
				String outputPath = outputFile + "/" + (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date()) + ".jpg";				
				
				SsjjFNParams params = new SsjjFNParams();
				params.add("outputPath", outputPath);
				
				SsjjEVDEVAN.getInstance().invoke(EvdeVanUnityActivity.this, "pickImageFromCamera", params, new SsjjFNListener(){

					@Override
					public void onCallback(int code, String msg, SsjjFNParams data) {					

						// Only code 0 is reported; a failed or cancelled capture sends no event.
						if(0 == code){
							AndroidCallbackUnity.getInstance().Callback("AndroidSdkSelfiePicSuccess", data.get("outputPath"));
						}
					}				
				});			
			}
		});			
	}
	
	/**
	 * 头像裁切接口。
	 * aspectW与aspectH都不为0时才传入裁切比例；width、height为0时不传入对应的输出尺寸。
	 */
	public void cropPic(final String inputPath,final String outputPath,final int aspectW,
			final int aspectH,final int width,final int height){
		
		SsjjFNParams params = new SsjjFNParams();
		params.add("inputPath", inputPath);
		params.add("outputPath", outputPath);
		// Aspect is sent only when both values are non-zero, e.g. aspectW=1, aspectH=0 sends no
		// aspect; width=256, height=0 sends only outputW=256.
		if (0 != aspectH && 0 != aspectW) {
			params.add("aspectW",Integer.toString(aspectW));
			params.add("aspectH",Integer.toString(aspectH));
		}
		if (0 != width)
			params.add("outputW",Integer.toString(width));
		if (0 != height)
			params.add("outputH",Integer.toString(height));
				
		// Runs on the caller's thread; the SDK's returned outputPath is reported, which may differ
		// from the one requested.
		SsjjEVDEVAN.getInstance().invoke(EvdeVanUnityActivity.this, "pickImageFromCrop", params, new SsjjFNListener(){

			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {	
				
				// Only success is reported; on any non-zero code the game gets no event.
				if(0 == code){
					
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("inputPath", inputPath);
						jsonObject.put("outputPath", data.get("outputPath"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String jsonString = jsonObject.toString();
					
					AndroidCallbackUnity.getInstance().Callback("AndroidSdkCropPicSuccess", jsonString);
				}					
			}				
		});				
	}

	public void setOauthInfo(String oauthInfo){
		// Passed straight to the SDK on the caller's thread, without a UI-thread post.
		SsjjEVDEVAN.getInstance().setOauthData(UnityPlayer.currentActivity, oauthInfo);
	}
	
	/**
	 * 显示浮点。
	 */
	public void showFloatBar(){
		
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				// Float bar calls do nothing more than forward on the UI thread; whether the
				// channel supports them is reported by initSupportFuncCallBackUnity.
				SsjjEVDEVAN.getInstance().showFloatBar(UnityPlayer.currentActivity);
			}
		});
	}
	
	/**
	 * 隐藏浮点。
	 */
	public void hideFloatBar(){
		
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SsjjEVDEVAN.getInstance().hideFloatBar(UnityPlayer.currentActivity);
			}
		});
	}
	
	/**
	 * 用户账号注销。
	 */
	public void logout(){
		
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				// The result arrives through the user listener's onLogout or onLogoutException,
				// not here.
				SsjjEVDEVAN.getInstance().logout(UnityPlayer.currentActivity);
			}
		});
	}
	
	/**
	 * 切换用户。
	 */
	public void switchUser(){
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// A successful switch returns through onSwitchUser with the new user's JSON.
				SsjjEVDEVAN.getInstance().switchUser(UnityPlayer.currentActivity);
			}
		});
	}
	
	/**
	 * sdk资源释放并退出游戏。
	 */
	public void releaseSDKAndExitApp(){
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The process is ended only from the SDK's completion callback, so the SDK gets to
				// release its resources first.
				SsjjEVDEVAN.getInstance().exit(new SsjjFNExitListener() {
					
					@Override
					public void onCompleted() {
						log("SDK释放完资源，游戏可以退出");
						
						//Android 的退出需谨慎使用
						EvdeVanUnityActivity.this.finish();
				        // killProcess follows finish() at once, so work that finish schedules,
				        // such as onDestroy and its releases, may not get to run.
				        android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
			}
		});
	}

	public void showExitDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Channels with their own exit dialog use it; others get a plain confirm dialog.
				// Both confirm paths end in releaseSDKAndExitApp, and cancel does nothing.
				if (isSurportFunc(SsjjFNTag.FUNC_showPlatformExitDialog)) {
					SsjjEVDEVAN.getInstance().showPlatformExitDialog(new SsjjFNExitDialogListener() {
						@Override
						public void onExit() {
							releaseSDKAndExitApp();
						}
						@Override
						public void onCancel() {
						}
					});
				}
				else {
					AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
					builder.setMessage("确定退出吗？");  
					builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {  
						public void onClick(DialogInterface dialog, int whichButton) {  
							dialog.dismiss();
							// The dialog is dismissed before exit starts, so it is not left
							// attached to the finishing activity.
							releaseSDKAndExitApp();
						}  
					});
	
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}  
					});
					
					builder.show(); 
				}
			}
		});
	}
	
	/**
	 * iflytek 模块。
	 */
	public void showSpeaker(final String builtin_ui, final String url) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// builtin_ui is a string flag: "true" in any case means true; null or anything
				// else means false.
				IflytekManager.getInstance().start(builtin_ui != null && builtin_ui.equalsIgnoreCase("true"), url);
			}
		});
	}

	public void closeSpeaker() {	
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IflytekManager.getInstance().stop();
			}
		});
	}
	
	public void playSpeech(final String url) {	
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IflytekManager.getInstance().playSpeech(url);
			}
		});
	}
	
	public void stopSpeech() {	
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IflytekManager.getInstance().stopSpeech();
			}
		});
	}
	
	/**
	 * 获取分享数据
	 */
	public void GetShareData(final String type,final String uid,final String role_id,final String role_name,
			final String role_level,	final String server_id,final String server_name,final String callback_info){
		
		// Checked on the caller's thread before posting; an unsupported channel only logs, and the
		// game gets no result event.
		if (!SsjjEVDEVAN.getInstance().isSurportFunc("getShareUrl")) {
			log("SsjjEVDEVAN 不支持 getShareUrl");
			return;
		}
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				SsjjFNParams params = new SsjjFNParams();
				params.add("uid", uid);
				params.add("roleId", role_id);
				params.add("roleName", role_name);
				params.add("roleLevel", role_level);
				params.add("serverId", server_id);
				params.add("serverName", server_name);
				params.add("callbackInfo", callback_info);

				// All seven values are logged before the request, including callback_info.
				log(String.format("getShareUrl(): %s,%s,%s,%s,%s,%s,%s",uid,role_id,role_name,
						role_level, server_id, server_name, callback_info));

				SsjjEVDEVAN.getInstance().invoke(
						EvdeVanUnityActivity.this,
						"getShareUrl",
						params, new SsjjFNListener() {

							@Override
							public void onCallback(int code, String msg,
									SsjjFNParams data) {
								
								log(String.format("getShareUrl() success: %d,%s,%s", code, msg, (data != null) ? data.toString():""));
								
								// Code 0 carries url, qrdata, fullurl, iconurl, title and desc in
								// data; other codes send "0|" plus the SDK message.
								if (0 == code) {
									// Only the exact word "mutiple", in any case, opens the share
									// dialog; any other type returns the link data to the game
									// instead.
									if (type.equalsIgnoreCase("mutiple")) {
										log("GetShareData1");
										String url = data.get("url");
										log("GetShareData2:" + url);
										String qrdata = data.get("qrdata");
										log("GetShareData3:" + qrdata);
										String fullurl = data.get("fullurl"); 
										log("GetShareData4:" + fullurl);
										String iconurl = data.get("iconurl");	
										log("GetShareData5:" + iconurl);
										String title = data.get("title");
										log("GetShareData6:" + title);
										String desc = data.get("desc");
										log("GetShareData7:" + desc);
										// The link card uses fullurl, not url, as its target.
										FNShareItem item = FNShareFactory
												.createLink(title, desc, fullurl, iconurl);
										log("GetShareData8:" + item);
										// The list from getSurportList is edited in place before
										// it is passed to share.
										List<String> shareToList = FNShare.getInstance().getSurportList();
										// 从分享渠道中移除新浪微博
										for (int i = 0; i < shareToList.size(); i++) {
											if ("sina_weibo".equals(shareToList.get(i))){
												log("GetShareData9:" + shareToList.toString());
												shareToList.remove(i);
												log("GetShareData10:" + shareToList.toString());
												break;
											}
										}
										log("GetShareData11:" + shareToList);
										FNShare.getInstance().share(EvdeVanUnityActivity.this,
												shareToList, item, shareDialogListener, shareListener);
										log("GetShareData12:");
									} else {
										// Fields are split by '|', not Separator, e.g. url "u" and
										// qrcode "q" give "1|u|q"; note this reads key qrcode
										// while the dialog path reads qrdata.
										AndroidCallbackUnity.getInstance().Callback("AndroidSdkGetShareDataResult",
												"1|" + data.get("url") + "|"
												+ data.get("qrcode"));
									}
								} else {
									AndroidCallbackUnity.getInstance().Callback("AndroidSdkGetShareDataResult",
											"0|" + msg);
								}
							}
						});
			}
		});				
		
	}
	
	public void SaveFileToPhotoLib(final String url)
	{
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				String file_path = null;
				try {
					// Inserts a copy of the file into the media store with empty title and
					// description and returns the new entry's URI as a string.
					String uri = MediaStore.Images.Media
							.insertImage(getContentResolver(), new File(url).getAbsolutePath(),
									"", "");
					// Looks up the stored file path in the DATA column so the scan broadcast below
					// can point at the real file.
					Cursor cur = getContentResolver().query(Uri.parse(uri), null, null, null, null);

					if (cur != null) {
						cur.moveToFirst();
						file_path = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATA));
						cur.close();
					}

					log("图片" + url + "成功保存至" + (uri != null ? uri : "(图库插入失败)"));

					// "0" means saved and "2" means an exception was thrown anywhere in the block;
					// the game gets no other code.
					AndroidCallbackUnity.getInstance().Callback("AndroidSdkSaveFileToPhotoLibResult", "0");

				} catch (Exception e) {
					log(e.getMessage());
					
					AndroidCallbackUnity.getInstance().Callback("AndroidSdkSaveFileToPhotoLibResult", "2");
				}

				// The scan request runs only when the path lookup succeeded; a failed insert
				// leaves file_path null and skips it.
				if (file_path != null)// 刷新图库
				{
					log("刷新图库：" + file_path);
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
							Uri.fromFile(new File(file_path))));
				}
			}
		});
	}
	
	public void CopyToClipBoard(final String value)
	{
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				log("复制至系统粘贴板：" + value);
				
				// The system clipboard is reached through the application context; the clip has an
				// empty label and the value as plain text.
				ClipboardManager cm = (ClipboardManager)getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
				ClipData clipData = ClipData.newPlainText("", value);
				cm.setPrimaryClip(clipData);	
			}
		});	
	}
	
	//生成分享截图并分享
	public void ShareCapture(final String type,final String imagePath,final String uid,final String role_id,final String role_name,
			final String role_level,	final String server_id,final String server_name){
		// Two SDK steps in sequence: loadShareConfig for the role, then createShareImage on top of
		// imagePath, then the share dialog; a failure at either step sends the game nothing.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SsjjFNParams params = new SsjjFNParams();
				params.add("uid", uid);
				params.add("roleId", role_id);
				params.add("roleName", role_name);
				params.add("roleLevel", role_level);
				params.add("serverId", server_id);
				params.add("serverName", server_name);
				log(String.format("ShareCapture(): %s,%s,%s,%s,%s,%s",uid,role_id,role_name,
						role_level, server_id, server_name));
				SsjjEVDEVAN.getInstance().invoke(EvdeVanUnityActivity.this,
						"loadShareConfig", params, new SsjjFNListener() {
							@Override
							public void onCallback(int code, String msg,
									SsjjFNParams data) {
								log(String.format("ShareCapture() success: %d,%s,%s", code, msg, (data != null) ? data.toString():""));
								if (0 == code)// 已请求到分享配置
								{
									log("分享图片1");
									// 生成文件保存路径（SD根目录）
									String savePath = Environment
											.getExternalStorageDirectory()
											+ "/fnshare/share.jpg";
									log("分享图片2");
									// 创建Fusion参数对象
									SsjjFNParams params = new SsjjFNParams();
									log("分享图片3");
									// 分享动作
	                                params.add("action", type);
									log("分享图片4");
									// 保存路径
									params.add("savePath", savePath);
									log("分享图片5");
									// 背景图片路径
									params.add("bg", imagePath);
									log("分享图片6");
									// 生成分享图片
									SsjjEVDEVAN.getInstance().invoke(EvdeVanUnityActivity.this, "createShareImage", params, new SsjjFNListener() {
										@Override
										public void onCallback(int code, String msg, SsjjFNParams data) {
											if (0 == code)// 分享图片生成成功
											{
												log("分享图片7");
												// 获取生成的图片路径
												String path = data.get("savePath");
												log("分享图片到微信8");
												FNShareItem item = FNShareFactory.createImage(path);
												log("分享图片9");
												// 获取支持分享的平台
												List<String> shareToList = FNShare.getInstance().getSurportList();
												// 从分享渠道中移除qq空间与新浪微博
												for (int i = shareToList.size()-1; i > -1; i--) {
												  if ("qq_zone".equals(shareToList.get(i)) || "sina_weibo".equals(shareToList.get(i))){
													  log("分享图片9:" + shareToList.toString());
													  shareToList.remove(i);
													  log("分享图片9:" + shareToList.toString());
												   }
												}
												log("分享图片10");
												FNShare.getInstance().share(EvdeVanUnityActivity.this, shareToList, item, shareDialogListener, shareListener);
												log("分享图片11");
											}
										}
									});
								}
							}
						});
			}
		});
	}
	
	/**
	 * Runs on the caller's thread and returns nothing; a missing or non-regular source returns
	 * silently with no file created.
	 */
	public void copyFile(final String srcFilePath, final String dstFilePath, final boolean isOverlay) {
		 log("copyFile1");
		 File srcFile = new File(srcFilePath);
		 log("copyFile2");
		if (!srcFile.exists()) {
			  log("copyFile3");
	        return;
		}
		if (!srcFile.isFile()) {
			 log("copyFile4");
	        return;
		}
		
		File dstFile = new File(dstFilePath);
		 log("copyFile5");
		// An existing destination is deleted only when isOverlay is true, and the copy aborts if
		// that delete fails; otherwise it is kept and nothing is copied. Parent directories are
		// created only when the destination does not exist yet.
		if (dstFile.exists()){
			if (isOverlay) {
				 log("copyFile6");
				if (!dstFile.delete()){
					 log("copyFile7");
		        	return;
		        }
			}
			else {
				return;
			}
		}
		else{
			File parent;
			if(!(parent = dstFile.getParentFile()).exists()){
				 log("copyFile8");
				if (!parent.mkdirs()){
					 log("copyFile9");
					return;
				}
			}
		}
		InputStream in = null;
		OutputStream out = null;
		try{
			in = new FileInputStream(srcFile);
			out = new FileOutputStream(dstFile);
			// Copies in 8 KiB chunks, logging twice per chunk; a 100 KiB file takes 13 reads and
			// so writes 26 log lines.
			byte[] buffer = new byte[8*1024];
	        int byteread;
	        while ((byteread = in.read(buffer)) != -1) {
	        	 log("copyFile10");
	        	out.write(buffer, 0, byteread);
	        	 log("copyFile11");
	        }
		}
		catch(Exception e){
			e.printStackTrace();
			// A failed copy leaves no partial destination behind.
			dstFile.delete();
		}
		finally {
			// Output is closed before input; each close is tried on its own, so one failure does
			// not skip the other.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}
	}
	
	public void saveCaptureToAlbum(final String imagePath)
	{
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				// Named by epoch milliseconds with a ".png" suffix, whatever the source file's
				// format.
				String captureName = System.currentTimeMillis() + ".png";

				// The target folder sits under Pictures/Screenshots in external storage; copyFile
				// creates it when missing.
				String albumpath = Environment.getExternalStorageDirectory() + "/Pictures/Screenshots/"
						+ captureName;
				
				log("albumpath:" + albumpath);

				
				// copyFile reports no result and leaves no file when the copy fails, so the scan
				// broadcast below is sent only for a saved capture.
				copyFile(imagePath, albumpath, true);
				log("copyFile12");
				if (!new File(albumpath).exists()) {
					return;
				}

				// Asks the media scanner to index the new file so it shows in the gallery.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(new File(albumpath));
				intent.setData(uri);
				sendBroadcast(intent);
			}
		});
	}
	
 	public void showChuShouTV() {
 		
 		log("showChuShouTV111111111111");
		
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				// Checked again on the UI thread; an unsupported channel does nothing and the game
				// is not told.
				String func_getOnlineRoomListWithUI = "chushoutv_getOnlineRoomListWithUI";
				if (SsjjEVDEVAN.getInstance().isSurportFunc(func_getOnlineRoomListWithUI)) {
				
					SsjjFNParams params = new SsjjFNParams();
					
					// The callback is empty, so the room list UI's result never reaches the game.
					SsjjEVDEVAN.getInstance().invoke(EvdeVanUnityActivity.this, func_getOnlineRoomListWithUI, params, new SsjjFNListener() {										
						@Override
						public void onCallback(int code, String msg, SsjjFNParams data) {
							
							
						}
					});
				}
			}
		});
	}
	
 	public void isSupportChuShouTV() {
 		
 		log("showChuShouTV222222222222");
		
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				
				String isSupport;
				
				String func_getOnlineRoomListWithUI = "chushoutv_getOnlineRoomListWithUI";
				// Sends the answer as the string "true" or "false" in an
				// AndroidSdkIsSupportChuShouTV event, not as a return value.
				if (SsjjEVDEVAN.getInstance().isSurportFunc(func_getOnlineRoomListWithUI)) {
					isSupport = "true";
				}else{
					isSupport = "false";
				}
				
				AndroidCallbackUnity.getInstance().Callback("AndroidSdkIsSupportChuShouTV", isSupport);
			}
		});
	}
	
	// ----------------fn update-----------------
	/**
	 * 检查升级信息。
	 */
	public void checkUpdate() {
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				// All outcomes return through mSsjjFNUpdateListener below.
				SsjjEVDEVAN.getInstance().checkAndUpdateVersion(UnityPlayer.currentActivity, mSsjjFNUpdateListener);
			}
		});
	}

	/**
	 * 检查升级监听。
	 */
	private SsjjFNUpdateListener mSsjjFNUpdateListener = new SsjjFNUpdateListener() {
		// Each outcome sends AndroidCheckUpdate with its own method name as the payload, e.g.
		// "onNotSDCard", except onCancelForceUpdate, which exits instead.
		@Override
		public void onNotSDCard() {
			String msg ="未发现SD卡";
			
			AndroidCallbackUnity.getInstance().Callback("AndroidCheckUpdate", "onNotSDCard");
			
			log(msg);
			toast(msg);
		}

		@Override
		public void onNotNewVersion() {			
			String msg ="未发现新版本";
			
			// The one outcome with no toast; the game still gets the event.
			AndroidCallbackUnity.getInstance().Callback("AndroidCheckUpdate", "onNotNewVersion");
				
			log(msg);
		}

		@Override
		public void onNormalUpdateLoading() {
			String msg ="普通更新加载中...";
			
			AndroidCallbackUnity.getInstance().Callback("AndroidCheckUpdate", "onNormalUpdateLoading");
				
			log(msg);
			toast(msg);
		}

		@Override
		public void onNetWorkError() {
			String msg ="检查更新网络错误";
			
			AndroidCallbackUnity.getInstance().Callback("AndroidCheckUpdate", "onNetWorkError");
			
			log(msg);
			toast(msg);
		}

		@Override
		public void onForceUpdateLoading() {
			String msg ="强制更新加载中...";
			
			AndroidCallbackUnity.getInstance().Callback("AndroidCheckUpdate", "onForceUpdateLoading");
				
			log(msg);
			toast(msg);
		}  

		@Override
		public void onException(String error) {
			String msg ="更新异常";
				
			AndroidCallbackUnity.getInstance().Callback("AndroidCheckUpdate", "onException");
			
			log(msg);
			toast(msg);
		}

		@Override
		public void onCheckVersionFailure() {
			String msg ="检测版本失败";
			
			AndroidCallbackUnity.getInstance().Callback("AndroidCheckUpdate", "onCheckVersionFailure");
			
			log(msg);
			toast(msg);
		}

		@Override
		public void onCancelNormalUpdate() {	
			String msg ="用户取消普通更新";
			
			AndroidCallbackUnity.getInstance().Callback("AndroidCheckUpdate", "onCancelNormalUpdate");
			
			log(msg);
			toast(msg);
		}

		@Override
		public void onCancelForceUpdate() {
			String msg ="用户取消强制更新";
					
			// A cancelled forced update ends the app; the game gets no AndroidCheckUpdate event,
			// and the toast below is asked for after exit has begun.
			releaseSDKAndExitApp();
			
			log(msg);
			toast(msg);
		}
	};

	// ----------------fn sdk end-----------------
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Lets the SDK see intents that reach this already running activity.
		SsjjEVDEVAN.getInstance().onNewIntent(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Results from screens the SDK starts, such as login, pay or image picking, come back here
		// and must reach the SDK for its listeners to fire.
		SsjjEVDEVAN.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	// 游戏生命周期
	@Override
	protected void onStart() {
		super.onStart();
		
		// Each lifecycle hook calls the framework first, then the SDK, keeping the SDK in step
		// with the activity.
		SsjjEVDEVAN.getInstance().onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		SsjjEVDEVAN.getInstance().onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		SsjjEVDEVAN.getInstance().onStop();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		SsjjEVDEVAN.getInstance().onRestart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		SsjjEVDEVAN.getInstance().onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Releases the SDK, then speech, then sharing; the process kill in releaseSDKAndExitApp
		// can end the app before this runs.
		SsjjEVDEVAN.getInstance().onDestroy();
		
		IflytekManager.getInstance().onDestroy();
		
		FNShare.getInstance().release(this);
	}
	
	// -----------------fn special begin----------------------
	// 扩展ssjjfnsdk的功能，目前可选接口。
	public void logLoginFinish(final String uid){
		
		// The log* methods below only forward role and server data to the SDK on the UI thread;
		// none reports back to the game.
		runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				// 可选，登录完成后调用
				SsjjEVDEVAN.getInstance().logLoginFinish(uid);
			}
		});
	}
		
	public void logSelectServer(final String roleLevel,final String userName,final String serverId){
		
		runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				// 可选，选择大区后调用
				SsjjEVDEVAN.getInstance().logSelectServer(roleLevel, userName, serverId);
			}
		});
	}
		
	public void logCreateRole(final String roleId,final String roleName,final String serverId,final String serverName){
		
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				// 可选，创建角色时调用
				SsjjEVDEVAN.getInstance().logCreateRole(roleId, roleName, serverId, serverName);
			}
		});
	}
	
	public void logEnterGame(final String roleId,final String roleName,final String roleLevel,
				final String serverId,final String serverName){
		
		runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				// 可选，进入游戏时调用
				SsjjEVDEVAN.getInstance().logEnterGame(roleId, roleName, roleLevel, serverId, serverName);
			}
		});
	}
	
	public void logRoleLevel(final String roleLevel,final String serverId){		
		
		runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				// 可选，角色升级后调用
				SsjjEVDEVAN.getInstance().logRoleLevel(roleLevel, serverId);
			}
		});
	}
	
	public void qihooRegRealName() {		
		
		runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				// 实名认证接口
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_qihooRegRealName)) {
					SsjjFNSpecial.getInstance().qihooRegRealName(UnityPlayer.currentActivity, new QihooRegRealNameListener() {

						@Override
						public void onCompleted(String value) {
						}
					});
				}
			}
		});
	}
	
	public void qihooQueryAntiAddiction() {		
		
		runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				// 防沉迷接口
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_qihooQueryAntiAddiction)) {
					SsjjFNSpecial.getInstance().qihooQueryAntiAddiction(UnityPlayer.currentActivity, new QihooQueryAntiAddictionListener() {

						@Override
						public void onCompleted(String value) {
							if ("0".equals(value)) {
							} else if ("1".equals(value)) {
							} else if ("2".equals(value)) {
							}
						}
					});
				}
			}
		});
	}
	
	public void ucShowVipPage() {		
		
		runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				// ucshowpage接口
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_ucShowVipPage)) {
					SsjjFNSpecial.getInstance().ucShowVipPage(UnityPlayer.currentActivity, new UCShowVipPageListener() {						
						@Override
						public void onExitPage() {
						}
						
						@Override
						public void onFailed() {							
						}
					});
				}
			}
		});
	}
	
	public void momoGetFriendList() {		
		
		runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				// momo获取好友列表接口
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetFriendList)) {
					// The progress dialog is indeterminate and cannot be cancelled by the user, so
					// only the listener's dismiss calls close it.
					final ProgressDialog dialog = ProgressDialog.show(UnityPlayer.currentActivity, "朋友信息", "正在获取朋友信息，请稍后...", true, false);
					
					// Passed as the SDK's auth type unchanged.
					int authType = 0;
					SsjjFNSpecial.getInstance().momoGetFriendList(authType, new MomoFriendListListener() {						
						@Override
						public void onFriendListSuccess(ArrayList<MomoUserInfo> friendList) {
							StringBuffer sb = new StringBuffer();
							// Builds one name per line for the dialog; an empty list shows an
							// empty message and leaves momoOtherUid as it was.
							for (MomoUserInfo info : friendList) {
								sb.append(info.name).append("\n");
								
								// 记录好友ID，最终保留列表中最后一个
								momoOtherUid = info.userId;
							}
							
							new AlertDialog.Builder(UnityPlayer.currentActivity)
					        .setTitle("朋友资料")
					        .setMessage(sb.toString()).show();  
							
							// The friends dialog is shown before the progress dialog is dismissed.
							dialog.dismiss();
						}
						
						@Override
						public void onFriendListFailed() {
							dialog.dismiss();
						}
					});
				}
			}
		});
	}
	
	public void momoGetUserInfo() {		
		
		runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				// momo获取用户信息
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetUserInfo)) {
					final ProgressDialog dialog = ProgressDialog.show(UnityPlayer.currentActivity, "信息", "正在获取信息，请稍后...", true, false);
					SsjjFNSpecial.getInstance().momoGetUserInfo(new MomoGetUserInfoListener() {						
						@Override
						public void onGetInfoSuccess(MomoUserInfo userInfo) {
							new AlertDialog.Builder(UnityPlayer.currentActivity)
					        .setTitle("个人资料")
					        .setMessage(userInfo.toString()).show();  
							
							dialog.dismiss();
						}
						
						@Override
						public void onGetInfoFailed() {
							Toast.makeText(UnityPlayer.currentActivity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
							
							dialog.dismiss();
						}
					});
				}
			}
		});
	}
	
	public void momoGetUserInfo(final String otherUserId) {		
		
		runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				// momo获取他人信息
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetUserInfo)) {
					// A null id shows a hint and returns before any progress dialog, so nothing is
					// left to dismiss.
					if (otherUserId == null) {
						Toast.makeText(UnityPlayer.currentActivity, "请先获取好友列表资料。", Toast.LENGTH_SHORT).show();
						return;
					}
					final ProgressDialog dialog = ProgressDialog.show(UnityPlayer.currentActivity, "信息", "正在获取信息，请稍后...", true, false);
					SsjjFNSpecial.getInstance().momoGetUserInfo(otherUserId, new MomoGetUserInfoListener() {						
						@Override
						public void onGetInfoSuccess(MomoUserInfo userInfo) {
							new AlertDialog.Builder(UnityPlayer.currentActivity)
					        .setTitle("他人资料")
					        .setMessage(userInfo.toString()).show();  
							
							dialog.dismiss();
						}
						
						@Override
						public void onGetInfoFailed() {
							Toast.makeText(UnityPlayer.currentActivity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
							
							dialog.dismiss();
						}
					});
				}
			}
		});
	}
	
	public void momoGetShareWithUiItent() {		
		
		runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				// momo分享接口
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetShareWithUiItent)) {
					final ProgressDialog dialog = ProgressDialog.show(UnityPlayer.currentActivity, "分享", "正在分享，请稍后...", true, false);
					
					// All share arguments are fixed here; nothing from the caller reaches the
					// share.
					int type = 2;
					String content = "分享内容";
					String imageUrl = "/mnt/sdcard/test.png";
					String callbackId = "U678";
					SsjjFNSpecial.getInstance().momoGetShareWithUiItent(UnityPlayer.currentActivity, type, content, imageUrl, callbackId, new MomoShareListener() {						
						@Override
						public void onShareSuccess() {
							Toast.makeText(UnityPlayer.currentActivity, "分享成功", Toast.LENGTH_SHORT).show();
							
							dialog.dismiss();
						}
						
						@Override
						public void onShareFailed() {
							Toast.makeText(UnityPlayer.currentActivity, "分享失败", Toast.LENGTH_SHORT).show();
							
							dialog.dismiss();
						}
						
						@Override
						public void onShareCancel() {
							Toast.makeText(UnityPlayer.currentActivity, "分享取消", Toast.LENGTH_SHORT).show();
							
							dialog.dismiss();
						}
					});
				}
			}
		});
	}
	
	public void momoShareToFeed() {		
		
		runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				// momo分享到留言板接口
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShareToFeed)) {
					final ProgressDialog dialog = ProgressDialog.show(UnityPlayer.currentActivity, "分享到留言板", "正在分享，请稍后...", true, false);
					
					String content = "分享内容";
					// The feed share is sent with no image file.
					File imageFile = null;
					String callbackId = "U678";
					SsjjFNSpecial.getInstance().momoShareToFeed(UnityPlayer.currentActivity, content, imageFile, callbackId, new MomoShareListener() {						
						@Override
						public void onShareSuccess() {
							Toast.makeText(UnityPlayer.currentActivity, "分享成功", Toast.LENGTH_SHORT).show();							
							dialog.dismiss();
						}
						
						@Override
						public void onShareFailed() {
							Toast.makeText(UnityPlayer.currentActivity, "分享失败", Toast.LENGTH_SHORT).show();							
							dialog.dismiss();
						}
						
						@Override
						public void onShareCancel() {
							Toast.makeText(UnityPlayer.currentActivity, "分享取消", Toast.LENGTH_SHORT).show();							
							dialog.dismiss();
						}
					});
				}
			}
		});
	}
	
	public void momoShareToFriend() {		
		
		runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				// momo分享到好友接口
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShareToFriend)) {
					final ProgressDialog dialog = ProgressDialog.show(UnityPlayer.currentActivity, "分享到好友", "正在分享，请稍后...", true, false);
					
					// An empty friend id is passed to the SDK as is.
					String friendId = "";
					String content = "分享内容";
					String callbackId = "U678";
					SsjjFNSpecial.getInstance().momoShareToFriend(UnityPlayer.currentActivity, friendId, content, callbackId, new MomoShareListener() {						
						@Override
						public void onShareSuccess() {
							Toast.makeText(UnityPlayer.currentActivity, "分享成功", Toast.LENGTH_SHORT).show();
							
							dialog.dismiss();
						}
						
						@Override
						public void onShareFailed() {
							Toast.makeText(UnityPlayer.currentActivity, "分享失败", Toast.LENGTH_SHORT).show();
							
							dialog.dismiss();
						}
						
						@Override
						public void onShareCancel() {
							Toast.makeText(UnityPlayer.currentActivity, "分享取消", Toast.LENGTH_SHORT).show();
							
							dialog.dismiss();
						}
					});
				}
			}
		});
	}
		
	public void momoShowUserCenterLogo() {		
		
		runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				// 显示momo用户中心Logo接口
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShowUserCenterLogo)) {
					// Passed to the SDK as the logo position unchanged.
					int position = 2;					
					
					SsjjFNSpecial.getInstance().momoShowUserCenterLogo(UnityPlayer.currentActivity, position);
				}
			}
		});
	}
	
	public void momoHideUserCenterLogo() {		
		
		runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				// 隐藏momo用户中心Logo接口
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoHideUserCenterLogo)) {
					SsjjFNSpecial.getInstance().momoHideUserCenterLogo(UnityPlayer.currentActivity);
				}
			}
		});
	}
	
	public void momoShowUserCenter() {		
		
		runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				// momo 显示用户中心
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShowUserCenter)) {
					SsjjFNSpecial.getInstance().momoShowUserCenter(UnityPlayer.currentActivity);
				}
			}
		});
	}
	
	public void momoFeedback() {		
		
		runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				// momo意见反馈
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoFeedback)) {
					SsjjFNSpecial.getInstance().momoFeedback(UnityPlayer.currentActivity);
					
				}
			}
		});
	}
	
	/**
	 * Answers on the caller's thread with the SDK's result, unlike the event-based checks
	 * elsewhere.
	 */
	public boolean isSurportFunc(final String funcName) {
		return SsjjEVDEVAN.getInstance().isSurportFunc(funcName);
	}
	
	/**
	 * 初始化某些特殊的功能的回调。
	 */
	public void initSupportFuncCallBackUnity() {
		
		runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				
				String[] funcs = new String[]{
					
					SsjjFNTag.FUNC_hideFloatBar,
					SsjjFNTag.FUNC_logout,
					SsjjFNTag.FUNC_showBBS,
					SsjjFNTag.FUNC_showFloatBar,
					SsjjFNTag.FUNC_showGameCenter,
					SsjjFNTag.FUNC_showPlatformExitDialog,
					SsjjFNTag.FUNC_showUserCenter,
	    			SsjjFNTag.FUNC_switchUser
	    		};
				
				boolean result = false;
				String msg = "";
				// Loops over every tag except the last, which is handled below; each pair ends
				// with Separator.
				for (int i = 0; i < funcs.length - 1; i++) {
					result = SsjjEVDEVAN.getInstance().isSurportFunc(funcs[i]);
					if (result) {
						msg += funcs[i] + Separator + "true" + Separator;
					} else {
						msg += funcs[i] + Separator + "false" + Separator;
					}
				}
				
				// The last tag's pair also ends with Separator, since fixed entries follow it.
				result = SsjjEVDEVAN.getInstance().isSurportFunc(funcs[funcs.length - 1]);
				if (result) {
					msg += funcs[funcs.length - 1] + Separator + "true" + Separator;
				} else {
					msg += funcs[funcs.length - 1] + Separator + "false" + Separator;
				}

				// 其他固定支持的功能
				msg += "GetShareData" + Separator + "true" + Separator;
				msg += "SaveFileToPhotoLib" + Separator + "true" + Separator;
				msg += "CopyToClipBoard" + Separator + "true" + Separator;
				msg += "GetAllProcessName" + Separator + "true" + Separator;
				msg += "GetFreeMemory" + Separator + "true" + Separator;
				msg += "IsLowMemory" + Separator + "true" + Separator;
				msg += "GetUsedMemory" + Separator + "true" + Separator;
				msg += "GetLocalPush" + Separator + "true" + Separator;
				msg += "GetSaveCaptrue" + Separator + "true" + Separator;
				msg += "GetShare" + Separator + "true" + Separator;
				msg += "GetChuShouTV" + Separator + "true" + Separator;	
				msg += "TP2OnUserLogin" + Separator + "true" + Separator;	
				msg += "showSpeaker" + Separator + "true";
					
				AndroidCallbackUnity.getInstance().Callback("AndroidSdkInitSupprotFunction", msg);
		
				log(msg);
			}
		});
	}
	
	/**
	 * 开启本地推送。
	 */
	public void localPushStart(final String param) {
		
		runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				log("localPushStart()");
				// param is passed to EventManager unchanged; its format is what InitEvent expects.
				EventManager.getInstance().InitEvent(EvdeVanUnityActivity.this, param);
				log("param:" + param);				
			}
		});
	}
	
	// ------------------log begin----------
	private void log(String msg){
		// Prefixes every line; e.g. "a\nb" logs "【evdevan】a" then "【evdevan】 b", and null logs
		// "null".
		Log.i(TAG, "【evdevan】" + (msg==null ? "null" : msg.replace("\n", "\n【evdevan】 ")));
	}

	public void toast(String msg){
		 
		 // The Thread object is used only as a Runnable; no new thread is started.
		 runOnUiThread(new Thread() {
			 @Override
			 public void run(){
				 if(mIsDebug){
					 Toast.makeText(EvdeVanUnityActivity.this, msg, Toast.LENGTH_SHORT).show();
				 }
			 }
		 });
	}
	
	private void setMsgText(String msg){
		
		runOnUiThread(new Thread() {
			 @Override
			 public void run(){
			 }
		 });	
	}
	
	private String getCurMsg(){	
		return "";
	}
	
	private void testVerifyLogin(final String user) {
		
        // Posted to the UI thread because an AsyncTask must be created and executed from the main
        // thread.
        runOnUiThread(new Thread(){
			@Override
			public void run() {
				verifyLogin0(user);
			}
		});
    }
	
	private void verifyLogin0(final String user) {
		
    	// Takes no parameters; the login JSON is captured from the enclosing method.
    	AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				
            	// Query is built from the login JSON; if a key such as ext is missing, getString
            	// throws and the request goes out with only the keys read so far.
            	String url = "http://login.example/sdk/api/login.php";
            	try {
					JSONObject json = new JSONObject(user);
					url += "?";
					// Uses the single-argument URLEncoder.encode, so the platform default charset
					// applies; e.g. "a b" becomes "a+b".
					url += "name=" + URLEncoder.encode(json.getString("name"));
					url += "&uid=" + URLEncoder.encode(json.getString("uid"));
					url += "&ext=" + URLEncoder.encode(json.getString("ext"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
            	
				log("开始验证账号");
				
				String ret = "";
            	try {
            		HttpGet httpGet = new HttpGet(url);
            		HttpClient httpclient = new DefaultHttpClient();			
            		// Runs on the AsyncTask's background thread; a non-200 status or any exception
            		// leaves ret empty.
            		HttpResponse httpResponse =  httpclient.execute(httpGet);  
            		if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK) 
            		{ 
            			ret = EntityUtils.toString(httpResponse.getEntity()); 
            		}  
				} catch (Exception e) {
					e.printStackTrace();
				}
            	
				return ret;
			}
			
			@Override
			protected void onPostExecute(final String result) {
				log("" + result);
				boolean isLoginOk = false;
				JSONObject msg = new JSONObject();
				// An empty or blank reply skips parsing, so the result is a failure with msg {}.
				if (result != null && result.trim().length() > 0) {
					try {
						JSONObject json = new JSONObject(result);
						int code = json.getInt("code");
						// Code 1 means accepted; content arrives as a JSON string that is parsed a
						// second time for uid and name.
						if (code == 1) {
							JSONObject content = new JSONObject(json.getString("content"));
							String uid = content.getString("uid");
							String name = content.getString("name");
							
							msg.put("name", name);
							msg.put("uid", uid);
							
							isLoginOk = true;
						} else {
							// Failure keeps the server's code and message, e.g.
							// {"code":0,"msg":"..."}.
							msg.put("code", code);
							msg.put("msg", json.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				String text = "";
				if(isLoginOk) {
					text = getCurMsg() + "\n\n登录验证成功！\n" + msg.toString();

					// Only an accepted login sends AndroidVerifySuccess; a rejected or failed
					// check reaches the game as no event.
					AndroidCallbackUnity.getInstance().Callback("AndroidVerifySuccess", msg.toString());
				} else {
					text = getCurMsg() + "\n\n登录验证失败！\n" + msg.toString();
				}

				setMsgText(text);
				log(msg.toString());
			}
		};

		// Started with no arguments; the result arrives in onPostExecute on the UI thread.
		task.execute();
	}
	
	// -------------memory begin---------------
	public String GetAllProcessName()
    {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Returns "" when the system service is not available.
        if (am == null)
            return "";

        String msg = "";
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo i : list)
        {
            // Names are joined with '#', including a trailing one, e.g. "a#b#".
            msg += i.processName + "#";
        }

        return msg;
    }

    public int GetFreeMemory() // MB
    {
        if (mAM == null)
            return -1;

        mAM.getMemoryInfo(mMI);

        // availMem is in bytes and the division truncates to whole MB, e.g. 1,610,612,736 bytes
        // gives 1536.
        return (int) (mMI.availMem / (1024L * 1024));
    }

    public int GetUsedMemory() // MB
    {
        if (mAM == null)
            return -1;

        int used = -1;
        // Queries only this process's own pid.
        Debug.MemoryInfo[] arrMI = mAM.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
        if(arrMI.length > 0) {
            // getTotalPss is in KB, so dividing by 1024 gives whole MB, e.g. 204800 KB gives 200;
            // an empty result array leaves -1.
            used = arrMI[0].getTotalPss() / 1024;
        }
            
        return used;
    }

    public boolean IsLowMemory()
    {
        if (mAM == null)
            return false;

        mAM.getMemoryInfo(mMI);

        // Refreshed by the getMemoryInfo call just above, so the flag reflects the system's
        // current state.
        return mMI.lowMemory;
    }

	// -------------memory end---------------
    public void TP2OnUserLogin(final int type, final int code, final String key, final String value) {
    }

    public void showWebView_yinsi() {
    	
    	runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				SsjjFNParams params = new SsjjFNParams();
				params.add("webType", "yinsi");
				
				// A null listener means the web view's result is not handled.
				SsjjEVDEVAN.getInstance().invoke(EvdeVanUnityActivity.this, "showWebView", params, null);
			}
		});
    }
}
