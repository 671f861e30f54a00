// Stand-in for the channel SDK's type of this name (the SDK is outside code that can't be had here).
// Each name holds the function's own name.
package com.ssjj.evdevan.core.entity;

/**
 * Holds only public string constants in two groups, FUNC_ names and API_ names, and declares no
 * methods or state, so it imitates the SDK class's constant names without any of its behavior.
 */
public class SsjjFNTag {
	public static final String FUNC_hideFloatBar = "hideFloatBar";
	public static final String FUNC_logout = "logout";
	public static final String FUNC_showBBS = "showBBS";
	public static final String FUNC_showFloatBar = "showFloatBar";
	public static final String FUNC_showGameCenter = "showGameCenter";
	public static final String FUNC_showPlatformExitDialog = "showPlatformExitDialog";
	public static final String FUNC_showUserCenter = "showUserCenter";
	public static final String FUNC_switchUser = "switchUser";

	public static final String API_qihooRegRealName = "qihooRegRealName";
	public static final String API_qihooQueryAntiAddiction = "qihooQueryAntiAddiction";
	public static final String API_ucShowVipPage = "ucShowVipPage";
	public static final String API_momoGetFriendList = "momoGetFriendList";
	public static final String API_momoGetUserInfo = "momoGetUserInfo";
	public static final String API_momoGetShareWithUiItent = "momoGetShareWithUiItent";
	public static final String API_momoShareToFeed = "momoShareToFeed";
	public static final String API_momoShareToFriend = "momoShareToFriend";
	public static final String API_momoShowUserCenterLogo = "momoShowUserCenterLogo";
	public static final String API_momoHideUserCenterLogo = "momoHideUserCenterLogo";
	public static final String API_momoShowUserCenter = "momoShowUserCenter";
	public static final String API_momoFeedback = "momoFeedback";
}
