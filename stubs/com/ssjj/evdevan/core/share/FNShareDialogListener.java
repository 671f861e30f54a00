// Stand-in for the channel SDK's share type of this name (WeChat, QQ and Weibo sharing can't be had here).
package com.ssjj.evdevan.core.share;

public interface FNShareDialogListener {
	void onShowSucc(FNShareItem item);

	void onShowFail(FNShareItem item, String errMessage);

	void onClickShareTo(String shareTo, FNShareItem item);

	void onCancel(FNShareItem item);
}
