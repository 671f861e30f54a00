// Stand-in for the channel SDK's entry point (an outside sign-in, billing and channel SDK that
// can't be had here). It answers through the listeners from each call's own input, on the main
// thread, and logs each call with its arguments under the tag "StandIn". Its sign-in screen is a
// plain dialog, its billing answers unpaid, and its update server finds no new version. Only a
// test's own call to setPaid, setInitFailure, setSurportFunc or setUpdateOutcome changes that.
package com.ssjj.evdevan.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.ssjj.evdevan.core.entity.SsjjFNProduct;
import com.ssjj.evdevan.core.entity.SsjjFNTag;
import com.ssjj.evdevan.core.entity.SsjjFNUser;
import com.ssjj.evdevan.core.listener.SsjjFNExitDialogListener;
import com.ssjj.evdevan.core.listener.SsjjFNExitListener;
import com.ssjj.evdevan.core.listener.SsjjFNInitListener;
import com.ssjj.evdevan.core.listener.SsjjFNPayListener;
import com.ssjj.evdevan.core.listener.SsjjFNUpdateListener;
import com.ssjj.evdevan.core.listener.SsjjFNUserListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

public class SsjjEVDEVAN {

	static final String TAG = "StandIn";
	private static final long START_UP_MILLIS = 300;
	private static final int REQUEST_LOCAL = 0x5301;
	private static final int REQUEST_CAMERA = 0x5302;
	private static final List<String> FUNCS = Arrays.asList(SsjjFNTag.FUNC_hideFloatBar, SsjjFNTag.FUNC_logout,
			SsjjFNTag.FUNC_showBBS, SsjjFNTag.FUNC_showFloatBar, SsjjFNTag.FUNC_showGameCenter,
			SsjjFNTag.FUNC_showPlatformExitDialog, SsjjFNTag.FUNC_showUserCenter, SsjjFNTag.FUNC_switchUser,
			"pickImageFromLocal", "pickImageFromCamera", "pickImageFromCrop", "uploadImage", "getShareUrl",
			"loadShareConfig", "createShareImage", "chushoutv_getOnlineRoomListWithUI", "showWebView");
	private static final SsjjEVDEVAN instance = new SsjjEVDEVAN();

	/** Accounts signed in during this run, and the one signed in now. */
	final List<SsjjFNUser> accounts = new ArrayList<SsjjFNUser>();
	SsjjFNUser user;

	private final Set<String> unsupported = new HashSet<String>();
	private boolean paid;
	private String initFailure;
	private Consumer<SsjjFNUpdateListener> updateOutcome = SsjjFNUpdateListener::onNotNewVersion;
	private Activity activity;
	private SsjjFNUserListener userListener;
	private View floatBar;
	private int pendingRequest;
	private String pendingOutputPath;
	private SsjjFNListener pendingListener;

	public static SsjjEVDEVAN getInstance() {
		return instance;
	}

	static void log(String call, Object... args) {
		Log.i(TAG, call + " " + Arrays.toString(args));
	}

	static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void setInitFailure(String msg) {
		initFailure = msg;
	}

	public void setSurportFunc(String func, boolean surport) {
		if (surport)
			unsupported.remove(func);
		else
			unsupported.add(func);
	}

	public void setUpdateOutcome(Consumer<SsjjFNUpdateListener> outcome) {
		updateOutcome = outcome;
	}

	public void init(Activity activity, final SsjjFNInitListener listener) {
		log("init");
		this.activity = activity;
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			if (initFailure == null)
				listener.onSucceed();
			else
				listener.onFailed(initFailure);
		}, START_UP_MILLIS);
	}

	public void setUserListener(SsjjFNUserListener listener) {
		log("setUserListener");
		userListener = listener;
	}

	public void login(Activity activity) {
		log("login");
		signIn(activity, false);
	}

	public void switchUser(Activity activity) {
		log("switchUser");
		signIn(activity, true);
	}

	public void logout(Activity activity) {
		log("logout", user == null ? null : user.name);
		user = null;
		post(() -> userListener.onLogout());
	}

	private void signIn(Activity activity, final boolean switching) {
		final EditText account = new EditText(activity);
		account.setHint("账号");
		new AlertDialog.Builder(activity).setTitle("登录").setView(account)
				.setPositiveButton("登录", (dialog, which) -> {
					String name = account.getText().toString().trim();
					if (name.isEmpty()) {
						userListener.onLoginFailed("账号不能为空");
						return;
					}
					SsjjFNUser signedIn = new SsjjFNUser();
					signedIn.name = name;
					signedIn.uid = String.valueOf(name.hashCode() & 0x7fffffff);
					signedIn.ext = UUID.randomUUID().toString();
					accounts.removeIf(known -> known.uid.equals(signedIn.uid));
					accounts.add(signedIn);
					user = signedIn;
					if (switching)
						userListener.onSwitchUser(signedIn);
					else
						userListener.onLoginSucceed(signedIn);
				})
				.setNegativeButton("取消", (dialog, which) -> userListener.onLoginCancel())
				.setOnCancelListener(dialog -> userListener.onLoginCancel())
				.show();
	}

	public void pay(Activity activity, SsjjFNProduct product, final SsjjFNPayListener listener) {
		log("pay", product.productId, product.price, product.callbackInfo);
		post(() -> {
			if (paid)
				listener.onSucceed();
			else
				listener.onFailed("未支付");
		});
	}

	public void showUserCenter(Activity activity) {
		page(activity, "showUserCenter", "用户中心");
	}

	public void showBBS(Activity activity) {
		page(activity, "showBBS", "论坛");
	}

	public void showGameCenter(Activity activity) {
		page(activity, "showGameCenter", "游戏中心");
	}

	static void page(Activity activity, String call, String title) {
		log(call, title);
		new AlertDialog.Builder(activity).setTitle(title).setPositiveButton("关闭", null).show();
	}

	public void showFloatBar(Activity activity) {
		log("showFloatBar");
		remove(floatBar);
		floatBar = badge(activity, Color.rgb(255, 140, 0), Gravity.START | Gravity.CENTER_VERTICAL);
	}

	public void hideFloatBar(Activity activity) {
		log("hideFloatBar");
		remove(floatBar);
		floatBar = null;
	}

	/** A small plain square put on the activity's window. */
	static View badge(Activity activity, int color, int gravity) {
		View badge = new View(activity);
		badge.setBackgroundColor(color);
		activity.addContentView(badge, new FrameLayout.LayoutParams(96, 96, gravity));
		return badge;
	}

	static void remove(View badge) {
		if (badge != null && badge.getParent() != null)
			((ViewGroup) badge.getParent()).removeView(badge);
	}

	public void setOauthData(Activity activity, String data) {
		log("setOauthData", data);
	}

	public boolean isSurportFunc(String func) {
		log("isSurportFunc", func);
		return FUNCS.contains(func) && !unsupported.contains(func);
	}

	public void showPlatformExitDialog(final SsjjFNExitDialogListener listener) {
		log("showPlatformExitDialog");
		new AlertDialog.Builder(activity).setMessage("退出游戏？")
				.setPositiveButton("退出", (dialog, which) -> listener.onExit())
				.setNegativeButton("取消", (dialog, which) -> listener.onCancel())
				.show();
	}

	public void exit(final SsjjFNExitListener listener) {
		log("exit");
		post(listener::onCompleted);
	}

	public void checkAndUpdateVersion(Activity activity, final SsjjFNUpdateListener listener) {
		log("checkAndUpdateVersion");
		post(() -> updateOutcome.accept(listener));
	}

	public void invoke(Activity activity, String func, SsjjFNParams params, SsjjFNListener listener) {
		log("invoke", func, params);
		if (!isSurportFunc(func)) {
			answer(listener, 1, "不支持" + func, null);
			return;
		}
		SsjjFNParams data = new SsjjFNParams();
		switch (func) {
		case "pickImageFromLocal":
			pick(activity, REQUEST_LOCAL, new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), null, listener);
			return;
		case "pickImageFromCamera":
			String outputPath = params.get("outputPath");
			pick(activity, REQUEST_CAMERA, new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
					.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputPath))), outputPath, listener);
			return;
		case "pickImageFromCrop":
			Bitmap image = BitmapFactory.decodeFile(params.get("inputPath"));
			if (image == null || !write(crop(image, params), params.get("outputPath"))) {
				answer(listener, 1, "无法裁切图片", null);
				return;
			}
			data.add("outputPath", params.get("outputPath"));
			break;
		case "uploadImage":
			String imagePath = params.get("imagePath");
			if (imagePath == null || !new File(imagePath).isFile()) {
				answer(listener, 1, "图片不存在", null);
				return;
			}
			data.add("url", Uri.fromFile(new File(imagePath)).toString());
			break;
		case "getShareUrl":
			String uid = params.get("uid");
			if (uid == null || uid.isEmpty()) {
				answer(listener, 1, "缺少uid", null);
				return;
			}
			Uri link = Uri.parse("http://share.example/invite").buildUpon().appendQueryParameter("uid", uid)
					.appendQueryParameter("serverId", params.get("serverId"))
					.appendQueryParameter("roleId", params.get("roleId")).build();
			data.add("url", link.toString());
			data.add("qrdata", link.toString());
			data.add("qrcode", "http://share.example/qrcode?data=" + Uri.encode(link.toString()));
			data.add("fullurl", link.buildUpon().appendQueryParameter("callbackInfo", params.get("callbackInfo")).build().toString());
			data.add("iconurl", "http://share.example/icon.png");
			data.add("title", params.get("roleName") + "邀请你一起游戏");
			data.add("desc", params.get("serverName") + " " + params.get("roleLevel") + "级");
			break;
		case "createShareImage":
			Bitmap bg = BitmapFactory.decodeFile(params.get("bg"));
			if (bg == null || !write(bg, params.get("savePath"))) {
				answer(listener, 1, "无法生成分享图片", null);
				return;
			}
			data.add("savePath", params.get("savePath"));
			break;
		case "chushoutv_getOnlineRoomListWithUI":
			page(activity, func, "直播间列表");
			break;
		case "showWebView":
			page(activity, func, "网页：" + params.get("webType"));
			break;
		}
		answer(listener, 0, "", data);
	}

	private static void answer(final SsjjFNListener listener, final int code, final String msg, final SsjjFNParams data) {
		if (listener != null)
			post(() -> listener.onCallback(code, msg, data));
	}

	private static Bitmap crop(Bitmap image, SsjjFNParams params) {
		int width = image.getWidth();
		int height = image.getHeight();
		int aspectW = number(params, "aspectW", 0);
		int aspectH = number(params, "aspectH", 0);
		if (aspectW > 0 && aspectH > 0) {
			if (width * aspectH > height * aspectW)
				width = height * aspectW / aspectH;
			else
				height = width * aspectH / aspectW;
		}
		Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height);
		return Bitmap.createScaledBitmap(cropped, number(params, "outputW", width), number(params, "outputH", height), true);
	}

	private static int number(SsjjFNParams params, String key, int otherwise) {
		return params.get(key) == null ? otherwise : Integer.parseInt(params.get(key));
	}

	private static boolean write(Bitmap image, String path) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			return image.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			return false;
		}
	}

	private void pick(Activity activity, int request, Intent intent, String outputPath, SsjjFNListener listener) {
		pendingRequest = request;
		pendingOutputPath = outputPath;
		pendingListener = listener;
		activity.startActivityForResult(intent, request);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		log("onActivityResult", requestCode, resultCode, data);
		if (pendingListener == null || requestCode != pendingRequest)
			return;
		SsjjFNListener listener = pendingListener;
		pendingListener = null;
		if (resultCode != Activity.RESULT_OK || (requestCode == REQUEST_LOCAL && (data == null || data.getData() == null))) {
			answer(listener, 1, "已取消", null);
			return;
		}
		SsjjFNParams result = new SsjjFNParams();
		result.add("outputPath", requestCode == REQUEST_CAMERA ? pendingOutputPath : pathOf(data.getData()));
		answer(listener, 0, "", result);
	}

	private String pathOf(Uri uri) {
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		try (Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null)) {
			return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
		}
	}

	public void onNewIntent(Intent intent) {
		log("onNewIntent", intent);
	}

	public void onStart() {
		log("onStart");
	}

	public void onResume() {
		log("onResume");
	}

	public void onPause() {
		log("onPause");
	}

	public void onStop() {
		log("onStop");
	}

	public void onRestart() {
		log("onRestart");
	}

	public void onDestroy() {
		log("onDestroy");
	}

	public void logLoginFinish(String uid) {
		log("logLoginFinish", uid);
	}

	public void logSelectServer(String roleLevel, String userName, String serverId) {
		log("logSelectServer", roleLevel, userName, serverId);
	}

	public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
		log("logCreateRole", roleId, roleName, serverId, serverName);
	}

	public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
		log("logEnterGame", roleId, roleName, roleLevel, serverId, serverName);
	}

	public void logRoleLevel(String roleLevel, String serverId) {
		log("logRoleLevel", roleLevel, serverId);
	}
}
