// Stand-in for the channel SDK's type of this name (the SDK is outside code that can't be had here).
package com.ssjj.evdevan.core.listener;

import com.ssjj.evdevan.core.entity.SsjjFNUser;

public interface SsjjFNUserListener {
	void onLoginSucceed(SsjjFNUser user);

	void onLoginFailed(String msg);

	void onLoginCancel();

	void onLogout();

	void onLogoutException(String msg);

	void onSwitchUser(SsjjFNUser user);
}
