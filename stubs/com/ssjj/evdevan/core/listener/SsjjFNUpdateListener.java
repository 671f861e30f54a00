// Stand-in for the channel SDK's type of this name (the SDK is outside code that can't be had here).
package com.ssjj.evdevan.core.listener;

public interface SsjjFNUpdateListener {
	void onNotSDCard();

	void onNotNewVersion();

	void onNormalUpdateLoading();

	void onNetWorkError();

	void onForceUpdateLoading();

	void onException(String error);

	void onCheckVersionFailure();

	void onCancelNormalUpdate();

	void onCancelForceUpdate();
}
