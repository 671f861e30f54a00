// Stand-in for the channel SDK's share type of this name (WeChat, QQ and Weibo sharing can't be had here).
package com.ssjj.evdevan.core.share;

public interface FNShareListener {
	void onSucceed(FNShareItem item);

	void onFail(FNShareItem item, String errMessage);

	void onCancel(FNShareItem item);
}
