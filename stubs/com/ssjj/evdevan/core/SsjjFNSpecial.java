// Stand-in for the channel SDK's channel specials (Momo, Qihoo 360 and UC are outside platforms
// that can't be had here). Momo's friends are the other accounts signed in through the SDK
// stand-in's login in this run; the other pages are plain dialogs or views. Each call is logged
// under the tag "StandIn".
package com.ssjj.evdevan.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.ssjj.evdevan.core.SsjjFNSpecialAdapter.MomoFriendListListener;
import com.ssjj.evdevan.core.SsjjFNSpecialAdapter.MomoGetUserInfoListener;
import com.ssjj.evdevan.core.SsjjFNSpecialAdapter.MomoShareListener;
import com.ssjj.evdevan.core.SsjjFNSpecialAdapter.MomoUserInfo;
import com.ssjj.evdevan.core.SsjjFNSpecialAdapter.QihooQueryAntiAddictionListener;
import com.ssjj.evdevan.core.SsjjFNSpecialAdapter.QihooRegRealNameListener;
import com.ssjj.evdevan.core.SsjjFNSpecialAdapter.UCShowVipPageListener;
import com.ssjj.evdevan.core.entity.SsjjFNTag;
import com.ssjj.evdevan.core.entity.SsjjFNUser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SsjjFNSpecial {

	private static final List<String> APIS = Arrays.asList(SsjjFNTag.API_qihooRegRealName,
			SsjjFNTag.API_qihooQueryAntiAddiction, SsjjFNTag.API_ucShowVipPage, SsjjFNTag.API_momoGetFriendList,
			SsjjFNTag.API_momoGetUserInfo, SsjjFNTag.API_momoGetShareWithUiItent, SsjjFNTag.API_momoShareToFeed,
			SsjjFNTag.API_momoShareToFriend, SsjjFNTag.API_momoShowUserCenterLogo,
			SsjjFNTag.API_momoHideUserCenterLogo, SsjjFNTag.API_momoShowUserCenter, SsjjFNTag.API_momoFeedback);
	private static final SsjjFNSpecial instance = new SsjjFNSpecial();

	private boolean realNamed;
	private View userCenterLogo;

	public static SsjjFNSpecial getInstance() {
		return instance;
	}

	public boolean isSurportApi(String api) {
		SsjjEVDEVAN.log("isSurportApi", api);
		return APIS.contains(api);
	}

	public void qihooRegRealName(Activity activity, final QihooRegRealNameListener listener) {
		SsjjEVDEVAN.log("qihooRegRealName");
		new AlertDialog.Builder(activity).setTitle("实名认证")
				.setPositiveButton("认证", (dialog, which) -> realNamed = true)
				.setNegativeButton("取消", null)
				.setOnDismissListener(dialog -> listener.onCompleted(realNamed ? "1" : "0"))
				.show();
	}

	public void qihooQueryAntiAddiction(Activity activity, final QihooQueryAntiAddictionListener listener) {
		SsjjEVDEVAN.log("qihooQueryAntiAddiction", realNamed);
		new AlertDialog.Builder(activity).setTitle("防沉迷").setMessage(realNamed ? "已实名认证" : "未实名认证")
				.setPositiveButton("关闭", null)
				.setOnDismissListener(dialog -> listener.onCompleted(realNamed ? "2" : "0"))
				.show();
	}

	public void ucShowVipPage(Activity activity, final UCShowVipPageListener listener) {
		SsjjEVDEVAN.log("ucShowVipPage");
		new AlertDialog.Builder(activity).setTitle("VIP").setPositiveButton("关闭", null)
				.setOnDismissListener(dialog -> listener.onExitPage())
				.show();
	}

	public void momoGetFriendList(int authType, final MomoFriendListListener listener) {
		SsjjEVDEVAN.log("momoGetFriendList", authType);
		SsjjFNUser me = SsjjEVDEVAN.getInstance().user;
		final ArrayList<MomoUserInfo> friends = new ArrayList<MomoUserInfo>();
		for (SsjjFNUser account : SsjjEVDEVAN.getInstance().accounts) {
			if (account != me)
				friends.add(info(account));
		}
		SsjjEVDEVAN.post(() -> {
			if (me == null)
				listener.onFriendListFailed();
			else
				listener.onFriendListSuccess(friends);
		});
	}

	public void momoGetUserInfo(MomoGetUserInfoListener listener) {
		SsjjEVDEVAN.log("momoGetUserInfo");
		answer(SsjjEVDEVAN.getInstance().user, listener);
	}

	public void momoGetUserInfo(String userId, MomoGetUserInfoListener listener) {
		SsjjEVDEVAN.log("momoGetUserInfo", userId);
		answer(account(userId), listener);
	}

	public void momoGetShareWithUiItent(Activity activity, int type, String content, String imageUrl, String callbackId, MomoShareListener listener) {
		SsjjEVDEVAN.log("momoGetShareWithUiItent", type, content, imageUrl, callbackId);
		share(content, listener);
	}

	public void momoShareToFeed(Activity activity, String content, File imageFile, String callbackId, MomoShareListener listener) {
		SsjjEVDEVAN.log("momoShareToFeed", content, imageFile, callbackId);
		share(content, listener);
	}

	public void momoShareToFriend(Activity activity, String friendId, String content, String callbackId, MomoShareListener listener) {
		SsjjEVDEVAN.log("momoShareToFriend", friendId, content, callbackId);
		SsjjFNUser friend = account(friendId);
		share(friend == null || friend == SsjjEVDEVAN.getInstance().user ? null : content, listener);
	}

	public void momoShowUserCenterLogo(Activity activity, int position) {
		SsjjEVDEVAN.log("momoShowUserCenterLogo", position);
		SsjjEVDEVAN.remove(userCenterLogo);
		userCenterLogo = SsjjEVDEVAN.badge(activity, Color.rgb(0, 120, 215), Gravity.TOP | Gravity.END);
	}

	public void momoHideUserCenterLogo(Activity activity) {
		SsjjEVDEVAN.log("momoHideUserCenterLogo");
		SsjjEVDEVAN.remove(userCenterLogo);
		userCenterLogo = null;
	}

	public void momoShowUserCenter(Activity activity) {
		SsjjEVDEVAN.page(activity, "momoShowUserCenter", "陌陌用户中心");
	}

	public void momoFeedback(Activity activity) {
		SsjjEVDEVAN.page(activity, "momoFeedback", "意见反馈");
	}

	private static SsjjFNUser account(String uid) {
		for (SsjjFNUser account : SsjjEVDEVAN.getInstance().accounts) {
			if (account.uid.equals(uid))
				return account;
		}
		return null;
	}

	private static MomoUserInfo info(SsjjFNUser account) {
		MomoUserInfo info = new MomoUserInfo();
		info.name = account.name;
		info.userId = account.uid;
		return info;
	}

	private static void answer(final SsjjFNUser account, final MomoGetUserInfoListener listener) {
		SsjjEVDEVAN.post(() -> {
			if (account == null)
				listener.onGetInfoFailed();
			else
				listener.onGetInfoSuccess(info(account));
		});
	}

	private static void share(final String content, final MomoShareListener listener) {
		SsjjEVDEVAN.post(() -> {
			if (content == null || content.isEmpty())
				listener.onShareFailed();
			else
				listener.onShareSuccess();
		});
	}
}
