// Stand-in for the channel SDK's type of this name (the SDK is outside code that can't be had here).
package com.ssjj.evdevan.core.listener;

public interface SsjjFNPayListener {
	void onSucceed();

	void onFailed(String errorMsg);

	void onCancel();
}
