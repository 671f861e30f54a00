package com.evdevan.unity;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.ssjj.evdevan.core.SsjjEVDEVAN;
import com.ssjj.evdevan.core.listener.SsjjFNUpdateListener;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class SdkTest extends UnityTestCase {

	@Test
	public void loginReportsTheAccountAnErrorOrACancel() throws Exception {
		activity.login();
		signIn("alice");
		JSONObject user = new JSONObject(unity("AndroidLoginComplete").get(0));
		assertEquals("alice", user.getString("name"));
		assertFalse(user.getString("uid").isEmpty());
		assertFalse(user.getString("ext").isEmpty());

		activity.login();
		signIn("  ");
		assertEquals(Arrays.asList("账号不能为空"), unity("AndroidLoginError"));

		activity.login();
		idle();
		click(dialog(), BUTTON_NEGATIVE);
		assertEquals("登录取消", ShadowToast.getTextOfLatestToast());
		assertEquals(1, unity("AndroidLoginComplete").size());
	}

	@Test
	public void loginAskedBeforeInitIsReplayedOnce() {
		activity = Robolectric.buildActivity(EvdeVanUnityActivity.class).setup().get();
		activity.login();
		activity.login();
		assertFalse(standIn().contains("login []"));
		signIn("bob");
		assertEquals(1, standIn().stream().filter("login []"::equals).count());
		assertEquals(1, unity("AndroidLoginComplete").size());
	}

	@Test
	public void initFailureReachesUnity() {
		SsjjEVDEVAN.getInstance().setInitFailure("网络错误");
		activity.initEVDEVAN();
		idle();
		assertEquals(Arrays.asList("网络错误"), unity("AndroidSdkInitFailed"));
	}

	@Test
	public void logoutAndSwitchUserReachUnity() throws Exception {
		activity.logout();
		idle();
		assertEquals(Arrays.asList("注销成功"), unity("AndroidLoginOutSuccess"));
		activity.switchUser();
		signIn("carol");
		assertEquals("carol", new JSONObject(unity("AndroidSwitchUserSuccess").get(0)).getString("name"));
	}

	@Test
	public void payFailsUnpaidAndEchoesCallbackInfoWhenPaid() {
		activity.pay("u1", "钻石", "60钻石", "6", "1", 10, "p60", "钻石", "s1", "role", "r1", "3", "order-1");
		idle();
		assertEquals("订单失败 未支付", ShadowToast.getTextOfLatestToast());
		assertTrue(unity("AndroidSdkPaySuccess").isEmpty());

		SsjjEVDEVAN.getInstance().setPaid(true);
		activity.pay("u1", "钻石", "60钻石", "6", "1", 10, "p60", "钻石", "s1", "role", "r1", "3", "order-2");
		idle();
		assertEquals(Arrays.asList("order-2"), unity("AndroidSdkPaySuccess"));
	}

	@Test
	public void pagesFloatBarOauthAndEventsReachTheSdk() {
		activity.showUserCenter();
		assertEquals("用户中心", shadowOf(dialog()).getTitle());
		activity.showBBS();
		assertEquals("论坛", shadowOf(dialog()).getTitle());
		activity.showGameCenter();
		assertEquals("游戏中心", shadowOf(dialog()).getTitle());
		activity.showWebView_yinsi();
		assertEquals("网页：yinsi", shadowOf(dialog()).getTitle());

		ViewGroup content = activity.findViewById(android.R.id.content);
		activity.showFloatBar();
		assertEquals(1, content.getChildCount());
		activity.hideFloatBar();
		assertEquals(0, content.getChildCount());

		activity.setOauthInfo("token=1");
		activity.logLoginFinish("u1");
		activity.logSelectServer("3", "alice", "s1");
		activity.logCreateRole("r1", "role", "s1", "一区");
		activity.logEnterGame("r1", "role", "3", "s1", "一区");
		activity.logRoleLevel("4", "s1");
		assertTrue(standIn().containsAll(Arrays.asList("setOauthData [token=1]", "logLoginFinish [u1]",
				"logSelectServer [3, alice, s1]", "logCreateRole [r1, role, s1, 一区]",
				"logEnterGame [r1, role, 3, s1, 一区]", "logRoleLevel [4, s1]")));
	}

	@Test
	public void selectPicAndSelfiePicComeBackThroughActivityResults() {
		activity.selectPic();
		IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/sdcard/a.png"))));
		activity.selectPic();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(Arrays.asList("/sdcard/a.png"), unity("AndroidSdkSelectPicSuccess"));
		assertEquals(Arrays.asList("已取消"), unity("AndroidSdkSelectPicFail"));

		activity.selfiePic();
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		String outputPath = camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath();
		assertTrue(outputPath.contains("/Camera/"));
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		idle();
		assertEquals(Arrays.asList(outputPath), unity("AndroidSdkSelfiePicSuccess"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cropPicTakesTheAspectOnlyWhenBothSidesAreSet() throws Exception {
		File input = png("in.png", 40, 20);
		File square = new File(activity.getCacheDir(), "crop/square.png");
		File whole = new File(activity.getCacheDir(), "crop/whole.png");
		activity.cropPic(input.getPath(), square.getPath(), 1, 1, 10, 0);
		activity.cropPic(input.getPath(), whole.getPath(), 1, 0, 0, 0);
		activity.cropPic(input.getPath() + ".missing", whole.getPath() + ".jpg", 1, 1, 0, 0);
		idle();

		List<String> results = unity("AndroidSdkCropPicSuccess");
		assertEquals(2, results.size());
		assertEquals(square.getPath(), new JSONObject(results.get(0)).getString("outputPath"));
		assertSize(square, 10, 20);
		assertSize(whole, 40, 20);
	}

	private static void assertSize(File image, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(image.getPath(), options);
		assertEquals(width + "x" + height, options.outWidth + "x" + options.outHeight);
	}

	@Test
	public void uploadPicReturnsTheUrlOrTheFailure() throws Exception {
		File image = new File(activity.getCacheDir(), "up.png");
		assertTrue(image.createNewFile());
		activity.uploadPic(image.getPath());
		activity.uploadPic(image.getPath() + ".missing");
		idle();
		JSONObject uploaded = new JSONObject(unity("AndroidSdkUploadPicSuccess").get(0));
		assertEquals(image.getPath(), uploaded.getString("inputPath"));
		assertEquals(Uri.fromFile(image).toString(), uploaded.getString("url"));
		assertEquals(Arrays.asList("图片不存在"), unity("AndroidSdkUploadPicFail"));
	}

	@Test
	public void exitGoesThroughThePlatformDialogOrTheActivitysOwn() {
		activity.showExitDialog();
		click(dialog(), BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());

		SsjjEVDEVAN.getInstance().setSurportFunc("showPlatformExitDialog", false);
		try {
			activity.showExitDialog();
			assertEquals("确定退出吗？", shadowOf(dialog()).getMessage());
			click(dialog(), BUTTON_POSITIVE);
		} finally {
			SsjjEVDEVAN.getInstance().setSurportFunc("showPlatformExitDialog", true);
		}
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void checkUpdateReportsTheOutcomeAndACancelledForceUpdateExits() {
		activity.checkUpdate();
		idle();
		assertEquals(Arrays.asList("onNotNewVersion"), unity("AndroidCheckUpdate"));
		assertFalse(activity.isFinishing());

		SsjjEVDEVAN.getInstance().setUpdateOutcome(SsjjFNUpdateListener::onCancelForceUpdate);
		activity.checkUpdate();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void chuShouTvIsSupportedAndShowsTheRoomList() {
		activity.isSupportChuShouTV();
		activity.showChuShouTV();
		assertEquals("直播间列表", shadowOf(dialog()).getTitle());
		SsjjEVDEVAN.getInstance().setSurportFunc("chushoutv_getOnlineRoomListWithUI", false);
		try {
			activity.isSupportChuShouTV();
		} finally {
			SsjjEVDEVAN.getInstance().setSurportFunc("chushoutv_getOnlineRoomListWithUI", true);
		}
		assertEquals(Arrays.asList("true", "false"), unity("AndroidSdkIsSupportChuShouTV"));
	}

	@Test
	public void supportListPairsEachFunctionWithItsFlag() {
		SsjjEVDEVAN.getInstance().setSurportFunc("switchUser", false);
		try {
			assertFalse(activity.isSurportFunc("switchUser"));
			assertTrue(activity.isSurportFunc("logout"));
			activity.initSupportFuncCallBackUnity();
		} finally {
			SsjjEVDEVAN.getInstance().setSurportFunc("switchUser", true);
		}
		String[] pieces = unity("AndroidSdkInitSupprotFunction").get(0).split("\u0001", -1);
		assertEquals(42, pieces.length);
		assertEquals(Arrays.asList("hideFloatBar", "true", "logout", "true"), Arrays.asList(pieces).subList(0, 4));
		assertEquals(Arrays.asList("switchUser", "false", "GetShareData", "true"), Arrays.asList(pieces).subList(14, 18));
		assertEquals(Arrays.asList("showSpeaker", "true"), Arrays.asList(pieces).subList(40, 42));
	}
}
