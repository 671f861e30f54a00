/*
 * Drives the activity's sharing, page, friend and profile calls, then reads the outcome from the
 * Unity log, toasts and the latest dialog. SDK support flags changed here are restored in finally
 * blocks, because UnityTestCase resets only payment, init failure and update outcome.
 */
package com.evdevan.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;

import com.ssjj.evdevan.core.SsjjEVDEVAN;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends UnityTestCase {

	/**
	 * Only the share type and uid vary; idle runs the work the call posts.
	 */
	private void share(String type, String uid) {
		activity.GetShareData(type, uid, "r1", "勇者", "30", "s1", "一区", "cb");
		idle();
	}

	/**
	 * Returns the shadow so the caller can still read the item list after the click.
	 */
	private static ShadowAlertDialog pick(int platform) {
		ShadowAlertDialog dialog = shadowOf(dialog());
		dialog.clickOnItem(platform);
		idle();
		return dialog;
	}

	@Test
	public void getShareDataSharesTheLinkOrReturnsIt() {
		share("MUTIPLE", "u1");
		ShadowAlertDialog dialog = pick(1);
		assertEquals(Arrays.asList("wechat_friends", "wechat_moments", "qq_friends", "qq_zone"), Arrays.asList(dialog.getItems()));
		assertEquals(Arrays.asList("wechat_moments"), unity("AndroidSdkShareLog"));

		share("link", "u1");
		share("link", "");
		// A success result reads flag|link|qr; the pipe is escaped because split takes a regex.
		String[] link = unity("AndroidSdkGetShareDataResult").get(0).split("\\|");
		assertEquals("1", link[0]);
		assertTrue(link[1].startsWith("http://share.example/invite?uid=u1&serverId=s1&roleId=r1"));
		assertTrue(link[2].contains("qrcode"));
		// The empty uid yields the second result: a 0 flag followed by the reason.
		assertEquals("0|缺少uid", unity("AndroidSdkGetShareDataResult").get(1));

		SsjjEVDEVAN.getInstance().setSurportFunc("getShareUrl", false);
		try {
			share("link", "u1");
		} finally {
			SsjjEVDEVAN.getInstance().setSurportFunc("getShareUrl", true);
		}
		// With the share-URL function turned off, the call adds no result at all.
		assertEquals(2, unity("AndroidSdkGetShareDataResult").size());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void shareCaptureSharesTheImageButNotToQzoneOrWeibo() throws Exception {
		File bg = png("bg.png", 8, 8);
		activity.ShareCapture("image", bg.getPath(), "u1", "r1", "勇者", "30", "s1", "一区");
		idle();
		// Index 2 is the last of the three platforms offered for a captured image.
		ShadowAlertDialog dialog = pick(2);
		assertEquals(Arrays.asList("wechat_friends", "wechat_moments", "qq_friends"), Arrays.asList(dialog.getItems()));
		assertEquals(Arrays.asList("qq_friends"), unity("AndroidSdkShareLog"));
	}

	@Test
	public void qihooAndUcPagesShow() {
		activity.qihooRegRealName();
		assertEquals("实名认证", shadowOf(dialog()).getTitle());
		activity.qihooQueryAntiAddiction();
		assertEquals("防沉迷", shadowOf(dialog()).getTitle());
		activity.ucShowVipPage();
		assertEquals("VIP", shadowOf(dialog()).getTitle());
	}

	@Test
	public void momoFriendsAreTheOtherSignedInAccounts() throws Exception {
		activity.login();
		signIn("dave");
		String daveUid = new JSONObject(unity("AndroidLoginComplete").get(0)).getString("uid");
		activity.login();
		signIn("erin");

		activity.momoGetFriendList();
		idle();
		String friends = shadowOf(dialog()).getMessage().toString();
		// The friend list shows the other signed-in account, each name ending in a newline, and
		// leaves out the current one.
		assertTrue(friends.contains("dave\n"));
		assertTrue(!friends.contains("erin"));

		activity.momoGetUserInfo();
		idle();
		assertEquals("个人资料", shadowOf(dialog()).getTitle());
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("erin"));
		activity.momoGetUserInfo(daveUid);
		idle();
		assertEquals("他人资料", shadowOf(dialog()).getTitle());

		AlertDialog shown = dialog();
		activity.momoGetUserInfo((String) null);
		assertEquals("请先获取好友列表资料。", ShadowToast.getTextOfLatestToast());
		// A null uid only shows a toast, so the latest dialog is still the one shown before.
		assertEquals(shown, dialog());
		activity.momoGetUserInfo("nobody");
		idle();
		assertEquals("获取用户信息失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void momoSharesAndPagesAnswer() {
		// The three share calls answer success, failure, success in turn.
		activity.momoGetShareWithUiItent();
		idle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		activity.momoShareToFriend();
		idle();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		activity.momoShareToFeed();
		idle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		ViewGroup content = activity.findViewById(android.R.id.content);
		activity.momoShowUserCenterLogo();
		// Showing the logo adds one view to the content frame, and hiding it removes that view.
		assertEquals(1, content.getChildCount());
		activity.momoHideUserCenterLogo();
		assertEquals(0, content.getChildCount());
		activity.momoShowUserCenter();
		assertEquals("陌陌用户中心", shadowOf(dialog()).getTitle());
		activity.momoFeedback();
		assertEquals("意见反馈", shadowOf(dialog()).getTitle());
	}
}
